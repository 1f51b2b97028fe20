/*
 * Shows a list of wished tracks, each row with artist, title, a heart and album art, and drives
 * playback for that list. Most state is static: the constructor sets the activity and list, and
 * each getView call reloads the preference sets (tracksWished, downloadss, downSong) and
 * yourPreference that the static playback methods then read. So at least one row must be bound
 * before playSongs, repeatSongs, shuffleSongs or favorite run. Playing a track replaces
 * Abstract.mediaPlayer with a new MediaPlayer. It streams from Urls.main plus the track's file, or
 * plays a local mp3 when the track id is in the saved downloads set. Completion listeners chain
 * the next playSongs or repeatSongs call, and positions carries the current index between calls.
 */
package Model;

import Utils.OfflineDownload;
import Utils.Urls;
import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.AlbumPlay;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.HelperActivity;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abuky.bilal.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The list is handed to ArrayAdapter as its backing list, so removing from the static list changes
 * what the adapter shows. The static fields are overwritten by each new instance, which moves
 * every static method onto the newest list and activity.
 */
public class WishListCustomArrayAdapter extends ArrayAdapter<PlayListyDetail> {
    /**
     * Local mp3 path built from downModel's title. It is static and only reassigned when that
     * title is non-null, so it can hold the path of an earlier track.
     */
    static String filePath=null;
    FrameLayout frameLayout;
    /**
     * Same list object as the adapter's backing list. playSongs, onNext, onPrevious and the
     * completion listeners index into it with positions.
     */
    public static List<PlayListyDetail> list;
    /**
     * Used by the static methods to get the preference store and cache directory, and to start the
     * helper service.
     */
    public static Activity context;
    public static Set<WishListDetail> wishListArray = new HashSet<WishListDetail>();
    public static Set<String> wishListadds = new HashSet<String>();
    public static ArrayList<WishListDetail>wishListDetai=new ArrayList<WishListDetail>();
    /**
     * Download records reloaded on every row bind. The playback methods scan it to find the record
     * for a downloaded track.
     */
    public static ArrayList<WishListDetail> downSong = null;
    /**
     * The last download record that matched the playing track's id. It is kept between calls, so a
     * failed match leaves the previous record in place.
     */
    public static WishListDetail downModel = null;
    public static File thumbFile;
    public static File offlineFile;
    public static File imageFile;
    /**
     * Index in list of the track being played. Row clicks, onNext, onPrevious and the completion
     * listener move it before or inside playSongs.
     */
    public static int positions=0;
    public static YourPreference yourPreference;
    /**
     * Track ids stored under "downloads". Membership decides between the local file and the
     * stream, and it stays an empty set when nothing is stored.
     */
    public static Set<String> downloadss = null;
    /**
     * Copy of the current track, saved under "playingNow". favorite reads it back when it adds a
     * track to the wish list.
     */
    public static PlayListyDetail playingNow = null;
    /**
     * Snapshot of the whole list, rebuilt on each row click and saved under "currentLists".
     */
    public static ArrayList<PlayListyDetail> currentList = new ArrayList<PlayListyDetail>();
    public static ArrayList<String> wishListadd=new ArrayList<>();
    /**
     * Wished track ids, loaded from "tracksWished". getView, the heart click and favorite all read
     * and save this same set.
     */
    public static Set<String> tracksWished = null;
    public ArrayList<PlayListyDetail>wishList=null;
    private ListView mlist;
    /**
     * Creating a second adapter repoints the static context and list, so any playback state
     * indexed by positions then refers to the new list.
     */
    public WishListCustomArrayAdapter(Activity context, List<PlayListyDetail> list,ListView mlist) {
        super(context, R.layout.wish_list_it, list);
        this.context = context;
        this.list = list;
        this.mlist=mlist;
        notifyDataSetChanged();
    }

    /**
     * Each bind reloads the saved sets into static fields before touching the row, so the static
     * playback methods always see the store as of the latest bound row.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        yourPreference = YourPreference.getInstance(getContext());
        tracksWished = new HashSet<String>();
        tracksWished = yourPreference.getDataSet("tracksWished");
        downloadss = new HashSet<String>();
        // When nothing is stored under "downloads", downloadss stays an empty set. contains() in
        // playSongs then returns false and the track is streamed.
        if (yourPreference.getDataSet("downloads") != null) {
            downloadss = yourPreference.getDataSet("downloads");
        }
        downSong = new ArrayList<>();
        // downSong remains an empty list unless getDownList finds a value under "downSong"; in
        // that case the list is read with getWishList.
        if (yourPreference.getDownList("downSong") != null) {
            downSong = yourPreference.getWishList("downSong");
        }
        // Only a fresh view is inflated and wired. A recycled view already carries its ViewHolder
        // in the tag, so findViewById runs once per row view.
        if (view == null) {
            LayoutInflater inflater=context.getLayoutInflater();
            view = inflater.inflate(R.layout.wish_list_it,null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.artistName = (TextView) view.findViewById(R.id.tv_bday);
            viewHolder.text = (TextView) view.findViewById(R.id.titless);
            viewHolder.image = (ImageView) view.findViewById(R.id.list_image);
            viewHolder.download=(ImageView)view.findViewById(R.id.download);
            view.setTag(viewHolder);
            // The tag holds this same holder object, so setting the field after the first setTag
            // still reaches later binds.
            viewHolder.wishListadd=(ImageView)view.findViewById(R.id.wishListAdd);
            YourPreference.getInstance(getContext());

            view.setTag(viewHolder);
        }
        try {
            // The header heart is filled while any id is stored. A null set or an unassigned
            // WishList header view ends in the catch, and the header is left as it was.
            if (tracksWished.size () > 0) {
                WishList.iv_top_slider.setImageResource(R.drawable.favlove);
            } else {
                WishList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //update title text
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.artistName.setText(list.get(position).getArtist_name());
        holder.text.setText(list.get(position).getSong_title());
        try {
            // Picks the row heart from isWish. The unconditional call just below overrides it
            // either way.
            if(list.get(position).isWish()){
                holder.wishListadd.setImageResource(R.drawable.favlove);
            }
            else{
                holder.wishListadd.setImageResource(R.drawable.ic_heart_s);
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        // Every row ends up showing the filled heart, whatever isWish returned.
        holder.wishListadd.setImageResource(R.drawable.favlove);
        yourPreference = YourPreference.getInstance(context);
        wishList=new ArrayList<>();
        wishList = yourPreference.getDAtaArrayCurrentList("wishList");
        tracksWished = yourPreference.getDataSet("tracksWished");
        // Unwishes this row's track. It drops the id from tracksWished and from the stored
        // "wishList", then removes the row and saves both.
        holder.wishListadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wishList = yourPreference.getDAtaArrayCurrentList("wishList");
                try{
                    list.get(position).getTrack_id();
                    tracksWished.add("-1");
                    // The "-1" marker is added before the id is removed, so the set keeps one
                    // entry even after the last real id is gone.
                    tracksWished.remove(list.get(position).getTrack_id());
                    // Removes through the iterator to avoid ConcurrentModificationException. Ids
                    // are matched ignoring case, so every stored copy of this track is dropped.
                    for (Iterator<PlayListyDetail> iterator = wishList.iterator(); iterator.hasNext(); ) {
                        PlayListyDetail element = iterator.next();
                        if (element.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id()))
                            iterator.remove();
                    }
                    Log.i("trackswished", wishList.toString());
                    // The set holds the "-1" sentinel, so the header heart resets when no wished
                    // id is left.
                    if(tracksWished.size()<=1) {
                        WishList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                        WishList.textViewContent.setVisibility(View.VISIBLE);
                    }
                    // remove(Object) takes out the first element equal to this row's item. The
                    // position captured at bind time is used, and notifyDataSetChanged then
                    // rebinds the rest with new positions.
                    list.remove(list.get(position));

                }catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Both saves run even when a NullPointerException cut the steps above short, so
                // whatever was changed before the failure is persisted.
                yourPreference.saveDataSet("tracksWished", tracksWished);
                yourPreference.saveDAtaArrayCurrentList("wishList", wishList);
                notifyDataSetChanged();

            }
        });

        try {
            // First tries an exact file named "Images_" plus the album id in the offline folder,
            // then falls back to scanning that folder.
            File f = new File(OfflineDownload.path, "Images_"+list.get(position).getAlbum_id());
            if (f.exists()) {
                Log.e("WishListCustomArrayAdapter ", "Image file exist");
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                holder.image.setImageBitmap(bitmap);
            } else {
                // Look for a matching image in the offline media folder
                Bitmap bitmap = null;

                String alid = list.get(position).getAlbum_id();
                File mFileDirecotryLocal = new File(OfflineDownload.path);
                // The offline folder is created if needed before the exists check, so the scan
                // below can run on first use.
                OfflineDownload.createOfflineMediaDirectory();

                if (mFileDirecotryLocal.exists()) {
                    Log.e("WishListCustomArrayAdapter", "Local Image Folder exist");
                    for (int i = 0; i < mFileDirecotryLocal.listFiles().length; i++) {
                        // The match is a case-sensitive substring test on "image_" plus the album
                        // id. For album id 12, files named image_12.jpg and image_123.jpg both
                        // match, and the first one listed wins.
                        if (mFileDirecotryLocal.listFiles()[i].getAbsolutePath().contains("image_" + alid)) {
                            Log.e("WishListCustomArrayAdapter", "Local file image exist and found " + mFileDirecotryLocal.listFiles()[i].getAbsolutePath());
                            bitmap = BitmapFactory.decodeFile(mFileDirecotryLocal.listFiles()[i].getAbsolutePath(), options);
                            break;
                        }
                    }
                }

                Log.e("WishListCustomArrayAdapter ", "Image file does not exist");


                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                } else {
                    // With no exact or scanned match, or if decoding returned null, the bundled
                    // main1 drawable is shown.
                    holder.image.setImageResource(R.drawable.main1);
                }

            }
        }
        catch(Exception e){
            e.printStackTrace();

        }
        final int pos=position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before playing, the whole visible list is copied with the seven-argument
                // constructor and saved under "currentLists". Then positions is set to the tapped
                // row.
                currentList.clear();
                for (int i = 0; i < list.size(); i++) {
                    currentList.add(new PlayListyDetail(list.get(i).getTrack_id(), list.get(i).getSong_title(), list.get(i).getArtist_name(), list.get(i).getBaseKey(), list.get(i).getFile(), list.get(i).isWish(), list.get(i).isDownload()));
                }
                yourPreference.saveDAtaArrayCurrentList("currentLists", currentList);
                positions = pos;
                playSongs(pos);

            }
        });

        return view;
    }

    /**
     * Caches a row's child views so rebinding a recycled view skips the lookups.
     */
    static class ViewHolder {
        protected TextView artistName;
        protected TextView text;
        protected TextView friends;
        protected ImageView image,download,wishListadd;
        protected ProgressBar pb;
    }

    /**
     * Plays list[position]. It first marks the wish list as the active source through the music
     * flags, tears down any old player, saves the current index, URL, title and a copy of the
     * track, then chooses the local file or the stream. Completion and buffering listeners are
     * attached to whichever player ends up in Abstract.mediaPlayer.
     */
    public static void playSongs(int position) {
        try {
            AlbumPlay.music = 0;
            WishList.music = 1;
            DownList.music = 0;
            // "baseK" gets the track id at positions before positions is updated on the next line.
            // After a row click both already hold the same index.
            yourPreference.saveDataString("baseK", list.get(positions).getTrack_id());
            positions=position;
            // Sets the track that favorite() toggles to the one now starting.
            Abstract.favoriteTrack=list.get(positions).getTrack_id();
            try {
                // The old player is stopped only if playing, but it is always released and nulled.
                // An IllegalStateException from an invalid player state is logged and the rest
                // still runs.
                if (Abstract.mediaPlayer != null) {
                    if (Abstract.mediaPlayer.isPlaying()) {
                        Abstract.mediaPlayer.stop();
                    }
                    Abstract.mediaPlayer.release();
                    Abstract.mediaPlayer = null;
                }
            }
            catch (IllegalStateException e){
                e.printStackTrace();
            }

            WishList.showMiniPlayer();
            PlayList.music = 1;
            // The spinner stays visible and the play button hidden until the player is prepared,
            // or until the local file branch swaps them back.
            WishList.progressBar.setVisibility(View.VISIBLE);
            WishList.iv_play.setVisibility(View.GONE);
            yourPreference = YourPreference.getInstance(context);
            yourPreference.saveDataInt("current", position);
            // "musicUrl" is always the streaming URL, even when the local file is what gets
            // played.
            yourPreference.saveDataString("musicUrl", Urls.main + list.get(position).getFile());
            Log.i("positions", "File url: " + list.get(position).getFile());
            yourPreference.saveDataString("currentTrack", list.get(position).getSong_title());
            PlayListyDetail mPlayListyDetail = new PlayListyDetail();
            mPlayListyDetail.setTrack_id(list.get(positions).getTrack_id());
            mPlayListyDetail.setAlbum_id(list.get(positions).getAlbum_id());
            mPlayListyDetail.setSong_title(list.get(positions).getSong_title());
            mPlayListyDetail.setFile(list.get(positions).getFile());
            mPlayListyDetail.setFileSize(list.get(positions).getFileSize());
            mPlayListyDetail.setAlbum_title(list.get(positions).getAlbum_title());
            mPlayListyDetail.setArtist_name(list.get(positions).getArtist_name());
            mPlayListyDetail.setAlbum_photo(list.get(positions).getAlbum_photo());
            mPlayListyDetail.setWish(list.get(positions).isWish());
            mPlayListyDetail.setDownload(list.get(positions).isDownload());
            mPlayListyDetail.setDownloadComplete(list.get(positions).isDownloadComplete());
            mPlayListyDetail.setOfflineFilePath(list.get(positions).getOfflineFilePath());

            playingNow = mPlayListyDetail;
            yourPreference.playListDe("playingNow", playingNow);

            // The thumbnail is a cache-dir file named by the track's base key.
            thumbFile = new File(context.getCacheDir(), list.get(positions).getBaseKey());
        WishList.onPlays();

            WishList wishList=new WishList();
        wishList.songTitleSet();
        Log.e("MyCustomArrayAdapter ", "Position: " + positions);
            try {
                if (Abstract.mediaPlayer != null) {
                    if (Abstract.mediaPlayer.isPlaying()) {
                        Log.e("MyCustomArrayAdapter playSongs()", "Media is played so it is Released");
                            Abstract.mediaPlayer.release();
                    }
                } else {
                    Log.e("MyCustomArrayAdapter playSongs()", "Media is not played so it is null");

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The stream player is created and prepareAsync starts for every track. For downloaded
            // tracks it is released again in the branch below.
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {
                        Abstract.mediaPlayer.setDataSource(Urls.main + list.get(position).getFile());
                        Log.i("musicUrl Online", Urls.main + list.get(position).getFile());
                        Abstract.mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

            if (downloadss.contains(list.get(positions).getTrack_id())) {
                Log.i("WishListCustomArrayAdapter playSongs()", "Gone in if Download is done");
                if (downSong != null) {
                    // The outer loop repeats the same full scan once per record, and the last
                    // record with a matching id ends in downModel. If none ever matched and
                    // downModel is null, the title check throws and the outer catch logs it, so no
                    // listeners are set and the service is not started.
                    for (int i = 0; i < downSong.size(); i++) {
                        Iterator<WishListDetail> itr = downSong.iterator();
                        while (itr.hasNext()) {
                            WishListDetail downs = itr.next();
                            if (downs.getTrack_id().equalsIgnoreCase(list.get(positions).getTrack_id())) {
                                downModel = downs;
                            }

                        }
                    }
                }
                WishList.progressBar.setVisibility(View.GONE);
                WishList.iv_play.setVisibility(View.VISIBLE);
                if (downModel.getSong_title() != null){

                // For example, a title of "Track" gives the external storage root, then the fixed
                // folder, then "Track.mp3".
                filePath=Environment.getExternalStorageDirectory()+ File.separator+"Bilal Audio" + File.separator+downModel.getSong_title()+".mp3";
                    Log.i("WishListCustomArrayAdapter downModel", downModel.getSong_title().toString());
                    Log.i("WishListCustomArrayAdapter downModel", "File PAth: "+filePath);
                }
                try {
                    if (Abstract.mediaPlayer != null) {
                        Abstract.mediaPlayer.release();
                    }
                    // A fresh player replaces the released one that prepareAsync was called on
                    // above, so the listeners set further down attach to this local-file player,
                    // not the streaming one.
                    Abstract.mediaPlayer = new MediaPlayer();
                    Abstract.mediaPlayer.setDataSource(filePath);
                    // prepare() is synchronous here, so start() can follow at once without waiting
                    // for a prepared callback.
                    Abstract.mediaPlayer.prepare();
                    Abstract.mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("MyCustom", "Gone in else not Downloaded so goes online");
                // The streamed track starts only from this callback, which also hides the spinner
                // and shows the play button.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        WishList.progressBar.setVisibility(View.GONE);
                        WishList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });
            }
            /*OnBufferingUpdateListener for setting the secondary progress
of the ProgressBar depending on buffering updates*/
            WishList.progressBar1.setMax(99);
            // The buffering percent runs 0 to 100 against a max of 99, so the secondary bar fills
            // at 99 or more.
            Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    WishList.progressBar1.setSecondaryProgress(percent);
                }
            });
            /*OnCompletionListner interface fires when the media has finished playing*/
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // The last index is checked first, so on the final row the same track is
                        // replayed whatever repeat or shuffle say. With 5 rows, positions 4
                        // replays 4, and positions 2 moves to 3 when neither mode is on.
                        if (positions == list.size()-1) {
                            playSongs(positions);
                            Abstract.favoriteTrack=list.get(positions).getTrack_id();
                        } else if(Abstract.Prepeat==1) {
                            Abstract.Pshuffle=0;
                            playSongs(positions);
                            Abstract.favoriteTrack=list.get(positions).getTrack_id();
                        }
                        else if (Abstract.Pshuffle==1){
                            Abstract.Prepeat=0;
                            Random r = new Random();
                            // nextInt(size) can pick any row, the last one too.
                            int randomPosition = r.nextInt(list.size() + 0) + 0;

                           playSongs(randomPosition);
                            Abstract.favoriteTrack=list.get(positions).getTrack_id();
                        }
                        else {
                            // positions is moved before the call. playSongs also sets it, but
                            // "baseK" is saved from it first.
                            positions++;
                            playSongs(positions);
                            Abstract.favoriteTrack=list.get(positions).getTrack_id();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Asks HelperActivity to start its foreground notification. This is reached only when
            // nothing threw earlier, because the outer catch skips it.
            Intent service = new Intent(context, HelperActivity.class);
            service.setAction("com.marothiatechs.customnotification.action.startforeground");
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shuffle first replaces positions with a random index, then the normal step back applies.
     * With 5 rows, a draw of 3 plays index 2, and index 0 replays the first track.
     */
    public static void onPrevious() {
        if (Abstract.Pshuffle == 1) {
            Random r = new Random();
            int randomPosition = r.nextInt(list.size() + 0) + 0;
            positions = randomPosition;
        }
        if (positions == 0) {
            playSongs(positions);
        } else {
            positions--;
            playSongs(positions);
        }
    }
    /**
     * Shuffle draws a random index, then steps forward from it. With 5 rows, a draw of 4 hits the
     * last index and replays 4, and a draw of 1 plays 2.
     */
    public static void onNext() {
        if (Abstract.Pshuffle == 1) {
            Random r = new Random();
            int randomPosition = r.nextInt(list.size() + 0) + 0;
            positions = randomPosition;
        }
        if (positions == list.size()-1) {
            playSongs(positions);
        } else {
            positions++;
            playSongs(positions);
        }
    }
    /**
     * Plays a random track without changing positions, favoriteTrack or playingNow, so next,
     * previous and favorite still act on the track played before. No completion or buffering
     * listener is attached to this player.
     */
    public static void shuffleSongs() {
        Random r = new Random();
        // Here, as in onNext and onPrevious, nextInt(size) can pick any row. An empty list makes
        // it throw IllegalArgumentException.
        int randomPosition = r.nextInt(list.size()+0) + 0;
        list.get(randomPosition).getFile();
        File cacheDir = context.getCacheDir();
        thumbFile=new File(cacheDir, list.get(randomPosition).getBaseKey());
        // Any current player is released before it is replaced, and only the streaming path is
        // used, even for downloaded tracks.
        if (Abstract.mediaPlayer != null) {
            Abstract.mediaPlayer.release();
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // "currentTrack" and "thumb" are saved for the random track before the title is refreshed.
        yourPreference.saveDataString("currentTrack", list.get(randomPosition).getSong_title());
        WishList wishList=new WishList();
        wishList.songTitleSet();
        yourPreference.saveDataString("thumb",thumbFile.getAbsolutePath());

        try {
            String filePath = list.get(randomPosition).getFile();
            Log.i("musicUrl", "position is " + positions);
            String musicUrl = Urls.main + filePath;
            Log.i("musicUrl", musicUrl);

            Abstract.mediaPlayer.setDataSource(musicUrl);
            Abstract.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The prepared listener is attached after prepareAsync and is the only thing that starts
        // playback and hides the spinner here.
        Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                WishList.iv_play.setVisibility(View.VISIBLE);
                WishList.progressBar.setVisibility(View.GONE);

                mp.start();
            }
        });
    }
    /**
     * Replays list[positions] using the same local-or-stream choice as playSongs. Its completion
     * listener calls repeatSongs again, so the track loops until another call replaces the player.
     */
    public static void repeatSongs() {
        try {
            AlbumPlay.music = 0;
            WishList.music = 1;
            DownList.music = 0;
            WishList.showMiniPlayer();
            PlayList.music = 1;
            WishList.progressBar.setVisibility(View.VISIBLE);
            WishList.iv_play.setVisibility(View.GONE);
            yourPreference = YourPreference.getInstance(context);
            yourPreference.saveDataInt("current", positions);
            yourPreference.saveDataString("musicUrl", Urls.main + list.get(positions).getFile());

            Log.i("positions", " " + list.get(positions).getFile());
            yourPreference.saveDataString("currentTrack", list.get(positions).getSong_title());
            File cacheDir = context.getCacheDir();
            thumbFile = new File(cacheDir, list.get(positions).getBaseKey());
            yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
            // Unlike playSongs, which stores a track id under "baseK", this stores the base key.
            yourPreference.saveDataString("baseK", list.get(positions).getBaseKey());
            playingNow = new PlayListyDetail(list.get(positions).getTrack_id(), list.get(positions).getSong_title(), list.get(positions).getArtist_name(), list.get(positions).getBaseKey(), list.get(positions).getFile(), list.get(positions).isWish(), list.get(positions).isDownload());
            yourPreference.playListDe("playingNow", playingNow);
            // The player before is released. The new one is released and replaced again a few
            // lines below, before any data source is set.
            if (Abstract.mediaPlayer != null) {
                Abstract.mediaPlayer.release();
            }
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            WishList.onPlays();
            WishList wishList=new WishList();
            wishList.songTitleSet();
            try {
                if (Abstract.mediaPlayer != null) {
                    Abstract.mediaPlayer.release();
                    Abstract.mediaPlayer.release();

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
                Abstract.mediaPlayer = new MediaPlayer();
                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                Log.i("musicUrl", Urls.main + list.get(positions).getFile());
                Abstract.mediaPlayer.prepareAsync();


            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Downloaded tracks again go through the same record scan and the fixed-folder mp3
            // path. A null downModel here ends in the NullPointerException catch below.
            if (downloadss.contains(list.get(positions).getTrack_id())) {
                if (downSong != null) {
                    for (int i = 0; i < downSong.size(); i++) {
                        Iterator<WishListDetail> itr = downSong.iterator();
                        while (itr.hasNext()) {
                            WishListDetail downs = itr.next();
                            if (downs.getTrack_id().equalsIgnoreCase(list.get(positions).getTrack_id())) {
                                downModel = downs;
                            }

                        }
                    }
                }
                WishList.progressBar.setVisibility(View.GONE);
                WishList.iv_play.setVisibility(View.VISIBLE);
                if (downModel.getSong_title() != null) {
                    filePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + downModel.getSong_title() + ".mp3";
                    Log.i("downModel", downModel.getSong_title().toString());
                }
                try {
                    if (Abstract.mediaPlayer != null) {
                        Abstract.mediaPlayer.release();
                    }
                    Abstract.mediaPlayer = new MediaPlayer();
                    Abstract.mediaPlayer.setDataSource(filePath);
                    Abstract.mediaPlayer.prepare();
                    Abstract.mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {

                // Streamed repeats start only once prepared, which also hides the spinner.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        WishList.progressBar.setVisibility(View.GONE);
                        WishList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });

            }
            /*OnBufferingUpdateListener for setting the secondary progress
of the ProgressBar depending on buffering updates*/
            WishList.progressBar1.setMax(99);
            Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    WishList.progressBar1.setSecondaryProgress(percent);
                }
            });
            /*OnCompletionListner interface fires when the media has finished playing*/
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Each completion restarts the same index. A NullPointerException inside
                        // is logged, which ends the loop.
                        repeatSongs();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            Intent service = new Intent(context, HelperActivity.class);
            service.setAction("com.marothiatechs.customnotification.action.startforeground");
            context.startService(service);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /**
     * This toggles Abstract.favoriteTrack in the saved "tracksWished" set and in
     * PlayList.wishListDe, read back from "wishList" first, then saves the whole list there.
     */
    public static void favorite() {
        try {
            // The stored "wishList" replaces PlayList.wishListDe only when present. Otherwise
            // whatever that static list held is used and later saved.
            if (yourPreference.getDAtaArrayCurrentList("wishList") != null) {
                PlayList.wishListDe = yourPreference.getDAtaArrayCurrentList("wishList");
            }
            // A track already wished is removed from both the id set and the detail list, with ids
            // matched ignoring case.
            if (tracksWished.contains(Abstract.favoriteTrack)) {
                tracksWished.remove(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                for (Iterator<PlayListyDetail> iterator1 = PlayList.wishListDe.iterator(); iterator1.hasNext(); ) {
                    PlayListyDetail element = iterator1.next();
                    if (element.getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack))
                        iterator1.remove();
                }
                // The PlayList header heart is emptied only when no details remain. The id set may
                // still hold other entries such as the "-1" marker.
                if (PlayList.wishListDe.size()==0) {
                    PlayList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                }
            } else {
                tracksWished.add(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                try {
                    // Adds the record saved under "playingNow", which playSongs and repeatSongs
                    // keep in step with favoriteTrack.
                    PlayList.wishListDe.add(yourPreference.getPlayListDe("playingNow"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    e.getMessage();
                    e.getMessage();
                }
                PlayList.iv_top_slider.setImageResource(R.drawable.favlove);
            }
            // The whole detail list is saved back on both branches. A NullPointerException
            // anywhere above skips this save, while a set save that already ran stays in place.
            yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }
  }
