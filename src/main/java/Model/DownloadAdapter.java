/*
 * Binds downloaded tracks to list rows and plays that list through the shared
 * Abstract.mediaPlayer. The constructor stores the activity and list in static fields. getView
 * loads the "downloads" id set and the "downSong" details from YourPreference into static fields
 * too. So onPlaying, onNext, onPrevious, shuffleSongs and repeatSongs need an adapter to have been
 * built and a row drawn first. A row tap calls onPlaying, which saves the queue and current track,
 * updates the DownList controls and plays either the local mp3 or a stream; its completion
 * listener calls onPlaying again to move on.
 */
package Model;

import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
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
 * Most state is static, so every instance and the static methods share one context, one list and
 * one current position; building a second adapter replaces them for all.
 */
public class DownloadAdapter extends ArrayAdapter<WishListDetail> {

    /**
     * Set by the constructor through this.context; the static methods use it for getCacheDir and
     * YourPreference.
     */
    public static Activity context;
    /**
     * The tracks shown and played; the constructor replaces it and the delete click removes from
     * it, so positions indexes into the list the latest adapter was given.
     */
    public static List<WishListDetail> list;
    public static File downloadFile;
    public static File thumbFile;
    public static File cacheFile;
    static String filePath;
    /**
     * Index in list of the track onPlaying last chose; the completion listener, onNext and
     * onPrevious step from it.
     */
    public static int positions;
    public static YourPreference yourPreference;
    /**
     * Built by onPlaying from the chosen track and saved under "playingNow"; favorite reads that
     * saved copy back.
     */
    public static PlayListyDetail playingNow = null;
    /**
     * Ids from the "downloads" preference, loaded by getView; onPlaying plays a local file only
     * for tracks whose id is in it.
     */
    public static Set<String> download = null;
    /**
     * Last detail from downSong whose track id matched in onPlaying; being static, an earlier
     * match stays when a later search finds none.
     */
    public static WishListDetail downModel = null;
    public static ArrayList<String> wishListadd = new ArrayList<>();
    public static Set<String> downloadIds = null;
    /**
     * Saved details of downloaded tracks, loaded by getView from "downSong"; onPlaying searches it
     * for the mp3 file name.
     */
    public static ArrayList<WishListDetail> downSong = null;
    public static Set<WishListDetail> wishListArray = new HashSet<>();
    public static Set<String> wishListadds = new HashSet<>();
    public static ArrayList<WishListDetail> wishListDetai = new ArrayList<>();
    /**
     * Field-by-field copy of list, rebuilt on each row tap and each onPlaying call and saved as
     * "currentLists".
     */
    public static ArrayList<WishListDetail> currentList = new ArrayList<>();
    public ArrayList<WishListDetail> downloadedTracks = null;
    FrameLayout frameLayout;
    private ListView mlist;


    /**
     * Passes list1 to ArrayAdapter as its backing data and also keeps it in the static list, so
     * removing from list changes what the adapter shows.
     */
    public DownloadAdapter(Activity context1, List<WishListDetail> list1, ListView mlist) {
        super(context1, R.layout.down_list_items, list1);
        this.context = context1;
        list = list1;
        this.mlist = mlist;
        DownloadAdapter.this.notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        yourPreference = YourPreference.getInstance(getContext());
        downloadIds = new HashSet<>();
        // If this preference is absent and the value is null, the icon update below fails with
        // NullPointerException and falls into its catch.
        downloadIds = yourPreference.getDataSet("downloads");
        download = new HashSet<>();
        downSong = new ArrayList<>();


        // download stays an empty set when no "downloads" preference exists, so onPlaying's
        // contains check then chooses streaming.
        if (yourPreference.getDataSet("downloads") != null) {
            download = yourPreference.getDataSet("downloads");
        }
        if (yourPreference.getDataSet("downloads") != null) {
            download = yourPreference.getDataSet("downloads");
        }
        // downSong stays an empty list when the preference is absent.
        if (yourPreference.getDownList("downSong") != null)

        {
            downSong = yourPreference.getWishList("downSong");
        }

        // Views are looked up only when a new row is inflated; recycled rows reuse the holder
        // stored in the tag.
        if (rowView == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.down_list_items, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.artistName = (TextView) rowView.findViewById(R.id.tv_bday);
            viewHolder.text = (TextView) rowView.findViewById(R.id.titless);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.list_image);
            viewHolder.deleteD = (ImageView) rowView.findViewById(R.id.deleted);
            rowView.setTag(viewHolder);
            YourPreference.getInstance(getContext());
            rowView.setTag(viewHolder);
        }

        // fill data
        try {
            // DownList.downBar is static and may not be set yet. The NullPointerException from
            // that, or from a null downloadIds, is caught so the row still renders.
            if (downloadIds.size() > 0) {
                DownList.downBar.setImageResource(R.drawable.downloadg);
            } else {
                DownList.downBar.setImageResource(R.drawable.download);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();

        // The holder is filled on every call, whether the row is new or recycled.
        holder.artistName.setText(list.get(position).getArtist_name());
        holder.text.setText(list.get(position).getSong_title());
        yourPreference = YourPreference.getInstance(context);
        downloadedTracks = new ArrayList<>();
        // Re-read for each row; the delete click reads "downSong" again before changing anything,
        // so it works on the latest saved list.
        downloadedTracks = yourPreference.getWishList("downSong");
        downloadIds = yourPreference.getDataSet("downloads");

        // position is captured when the row is bound; after a delete, notifyDataSetChanged rebinds
        // the rows so later clicks see the shifted indexes.
        holder.deleteD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadedTracks = yourPreference.getDataArrayListWishListDetail("downSong");
                try {

                    list.get(position).getTrack_id();
                    // A set keeps one copy, so adding "-1" again changes nothing after the first
                    // time. For example, {"-1","7"} minus 7 leaves size 1 and triggers the empty
                    // state below.
                    downloadIds.add("-1");
                    downloadIds.remove(list.get(position).getTrack_id());

                    // Every saved entry with a matching id, compared ignoring case, is removed.
                    // For each, the mp3 named after its song title in the Bilal Audio folder is
                    // deleted if present.
                    Iterator<WishListDetail> iterator = downloadedTracks.iterator();
                    while (iterator.hasNext()) {

                        WishListDetail element = iterator.next();


                        if (element.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                            iterator.remove();
                            try {
                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio", element.getSong_title() + ".mp3");
                                if (file.exists()) {
                                    boolean result = file.delete();

                                    System.out.println("Application able to delete the file and result is: " + result);

                                } else {

                                    System.out.println("Application doesn't able to delete the file");

                                }
                            } catch (Exception e) {
                                Log.e("App", "Exception while deleting file " + e.getMessage());
                            }

                        }
                    }
                    // The set holds the "-1" sentinel, so only the last removal switches to the
                    // empty-download icon and shows the empty text.
                    if (downloadIds.size() <= 1) {
                        DownList.downBar.setImageResource(R.drawable.download);
                        DownList.textViewContent.setVisibility(View.VISIBLE);
                    }

                    // Removes the first element equal to the tapped item from the shared list,
                    // which is also the adapter's data.
                    list.remove(list.get(position));

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Both preferences are saved even when the steps above stopped on a
                // NullPointerException, so a partial removal is kept.
                yourPreference.saveDataSet("downloads", downloadIds);
                yourPreference.saveWishList("downSong", downloadedTracks);
                DownloadAdapter.this.notifyDataSetChanged();


            }


        });


        try {
            File cacheDir = context.getCacheDir();
            new File(cacheDir, list.get(position).getBaseKey());

            // The thumbnail is read from the track id plus .jpg in the Bilal Audio folder.
            // decodeFile returns null when the file is missing or unreadable, which leaves the
            // image empty.
            String photoPath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + list.get(position).getTrack_id() + ".jpg";
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
            holder.image.setImageBitmap(bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        rowView.setClickable(true);
        // A tap saves a copy of the whole list as "currentLists" and starts playback at this row.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    currentList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        WishListDetail mWishListDetail = new WishListDetail();
                        mWishListDetail.setTrack_id(list.get(i).getTrack_id());
                        mWishListDetail.setAlbum_id(list.get(i).getAlbum_id());
                        mWishListDetail.setSong_title(list.get(i).getSong_title());
                        mWishListDetail.setFile(list.get(i).getFile());
                        mWishListDetail.setFileSize(list.get(i).getFileSize());
                        mWishListDetail.setAlbum_title(list.get(i).getAlbum_title());
                        mWishListDetail.setArtist_name(list.get(i).getArtist_name());
                        mWishListDetail.setAlbum_photo(list.get(i).getAlbum_photo());
                        mWishListDetail.setWish(list.get(i).isWish());
                        mWishListDetail.setDownload(list.get(i).isDownload());
                        mWishListDetail.setDownloadComplete(list.get(i).isDownloadComplete());
                        mWishListDetail.setOfflineFilePath(list.get(i).getOfflineFilePath());
                        currentList.add(mWishListDetail);
                    }
                    yourPreference.saveDataArrayWishListDetail("currentLists", currentList);
                    onPlaying(position);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }

        });


        return rowView;
    }


    /**
     * Makes list[position] the current track: it saves the track's details, stops any player, then
     * plays. A downloaded track plays from its mp3 with a blocking prepare; any other streams from
     * Utils.Urls.main plus its file name. Any exception, including an index outside list, ends the
     * method through the outer catch.
     */
    public static void onPlaying(int position) {

        try {
            // This runs before positions is updated, so it stores the previous track's id; "baseK"
            // is overwritten below with the new track's base key.
            yourPreference.saveDataString("baseK", list.get(positions).getTrack_id());
            positions = position;
            currentList.clear();
            for (int i = 0; i < list.size(); i++) {
                WishListDetail mWishListDetail = new WishListDetail();
                mWishListDetail.setTrack_id(list.get(i).getTrack_id());
                mWishListDetail.setAlbum_id(list.get(i).getAlbum_id());
                mWishListDetail.setSong_title(list.get(i).getSong_title());
                mWishListDetail.setFile(list.get(i).getFile());
                mWishListDetail.setFileSize(list.get(i).getFileSize());
                mWishListDetail.setAlbum_title(list.get(i).getAlbum_title());
                mWishListDetail.setArtist_name(list.get(i).getArtist_name());
                mWishListDetail.setAlbum_photo(list.get(i).getAlbum_photo());
                mWishListDetail.setWish(list.get(i).isWish());
                mWishListDetail.setDownload(list.get(i).isDownload());
                mWishListDetail.setDownloadComplete(list.get(i).isDownloadComplete());
                mWishListDetail.setOfflineFilePath(list.get(i).getOfflineFilePath());
                currentList.add(mWishListDetail);
                // The whole list is saved again on each pass of the loop.
                yourPreference.saveDataArrayWishListDetail("currentLists", currentList);

            }

            // Built from positions, which now equals position; favorite later adds this saved
            // detail to the wish list.
            playingNow = new PlayListyDetail(list.get(positions).getTrack_id(), list.get(positions).getSong_title(), list.get(positions).getArtist_name(), list.get(positions).getBaseKey(), list.get(positions).getFile(), list.get(positions).isWish(), list.get(positions).isDownload());
            yourPreference.playListDe("playingNow", playingNow);
            DownList.showMiniPlayer();
            PlayList.music = 1;
            DownList.music = 1;
            WishList.music = 0;


            Abstract.favoriteTrack = list.get(positions).getTrack_id();

            // The old player is stopped if needed and released before a new one is created, so the
            // previous track stops before the next one loads.
            if (Abstract.mediaPlayer != null) {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.stop();
                }
                Abstract.mediaPlayer.release();
                Abstract.mediaPlayer = null;
            }

            // The play button is hidden and the spinner shown until a player starts; both branches
            // below reverse this.
            DownList.iv_play.setVisibility(View.GONE);
            DownList.progressBar.setVisibility(View.VISIBLE);
            // Saved for repeatSongs, which reads "current" to replay this track.
            yourPreference.saveDataInt("current", position);
            yourPreference = YourPreference.getInstance(context);
            // Example: with file "a.mp3" the saved URL is Utils.Urls.main followed by a.mp3; it is
            // read back below for setDataSource.
            yourPreference.saveDataString("musicUrl", Utils.Urls.main + list.get(position).getFile());
            yourPreference.saveDataString("currentTrack", list.get(position).getSong_title());
            DownList downList = new DownList();
            downList.songTitleSet();
            try {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.release();
                    Abstract.mediaPlayer.release();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            File cacheDir = context.getCacheDir();
            // The thumbnail path is the cache dir plus the base key; only the path is saved, no
            // file is created.
            thumbFile = new File(cacheDir, list.get(position).getBaseKey());
            yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
            yourPreference.saveDataString("baseK", list.get(positions).getBaseKey());
            // The player is created and prepareAsync is started before the download check. If the
            // track is downloaded, this player is released and replaced below.
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            DownList.onPlays();

            try {
                positions = position;
                Abstract.mediaPlayer.setDataSource(yourPreference.getData("musicUrl"));
                Log.i("musicUrl", yourPreference.getData("musicUrl"));
                Abstract.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }


            // Local playback is chosen by id in download, but the file is found by song title, so
            // the match in downSong decides the file name.
            if (download.contains(list.get(position).getTrack_id())) {

                if (downSong != null) {
                    // Every entry is scanned; with several matches the last one wins.
                    for (int i = 0; i < downSong.size(); i++) {

                        Iterator<WishListDetail> itr = downSong.iterator();
                        while (itr.hasNext()) {
                            WishListDetail downs = itr.next();

                            if (downs.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                                downModel = downs;
                            }

                        }
                    }
                }
                DownList.progressBar.setVisibility(View.GONE);
                DownList.iv_play.setVisibility(View.VISIBLE);
                // Example: title "Song" gives Bilal Audio/Song.mp3 under external storage. If
                // downModel is still null here, this call throws and the outer catch ends the
                // method before any completion listener is set.
                if (downModel.getSong_title() != null) {
                    filePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + downModel.getSong_title() + ".mp3";
                    Log.i("downModel", downModel.getSong_title().toString());
                }
                // The streaming player created above is released and replaced. prepare blocks
                // until the file is ready, so playback starts here, not in a listener.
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
                // For streams, start waits for prepareAsync to finish, and the spinner stays until
                // then.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        DownList.progressBar.setVisibility(View.GONE);
                        DownList.iv_play.setVisibility(View.VISIBLE);
                        mediaPlayer.start();
                    }
                });
            }

            // Set on whichever player is now current, so both local and streamed tracks advance
            // when they end.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {


                    try {
                        // Branch order matters: on the last track the same track replays even when
                        // repeat or shuffle is on. Example: with size 5, positions 4 plays index 4
                        // again; positions 2 with neither mode plays 3.
                        if (positions == list.size() - 1) {
                            onPlaying(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        } else if (Abstract.Prepeat == 1) {
                            // Repeat is checked before shuffle and turns shuffle off.
                            Abstract.Pshuffle = 0;

                            onPlaying(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        } else if (Abstract.Pshuffle == 1) {
                            // Shuffle turns repeat off; onPlaying sets positions to the random
                            // pick.
                            Abstract.Prepeat = 0;

                            Random random = new Random();
                            int min = 0, max = list.size();
                            // nextInt(max - min) with max = size gives any index 0 to size - 1.
                            int randomPosition = random.nextInt(max - min) + min;
                            onPlaying(randomPosition);
                            Abstract.favoriteTrack = list.get(randomPosition).getTrack_id();
                        } else {
                            positions++;
                            onPlaying(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps back one track, or replays index 0. With shuffle on, a random index is picked first
     * and stepped back from, so a pick of 3 plays 2 and a pick of 0 replays 0.
     */
    public static void onPrevious() throws IOException, IllegalStateException, NullPointerException {

        if (Abstract.Pshuffle == 1) {
            Random random = new Random();
            int min = 0, max = list.size();
            // As in onCompletion, the range is 0 to size - 1.
            int randomPosition = random.nextInt(max - min) + min;
            positions = randomPosition;

        }

        if (positions == 0) {
            onPlaying(positions);
        } else {

            positions--;
            onPlaying(positions);
        }

    }

    /**
     * Steps forward one track, or replays the last. With shuffle on, the random index is stepped
     * from: with 5 tracks, a pick of 2 plays 3 and a pick of 4 replays 4.
     */
    public static void onNext() throws IOException, IllegalStateException, NullPointerException {
        if (Abstract.Pshuffle == 1) {
            Random random = new Random();
            int min = 0, max = list.size();
            int randomPosition = random.nextInt(max - min) + min;
            positions = randomPosition;
        }

        if (positions == list.size() - 1) {
            onPlaying(positions);
        } else {
            positions++;
            onPlaying(positions);

        }

    }

    /**
     * As in the other random picks, max here is size, so any index 0 to size - 1 can be chosen.
     * An empty list throws IllegalArgumentException. This always streams from Utils.Urls.main and
     * does not check for a downloaded copy.
     */
    public static void shuffleSongs() {
        Random random = new Random();
        int min = 0, max = list.size();
        // positions, "current" and Abstract.favoriteTrack are not updated, so onNext and
        // onPrevious still step from the track onPlaying last chose.
        int randomPosition = random.nextInt(max - min) + min;
        list.get(randomPosition).getFile();
        File cacheDir = context.getCacheDir();
        thumbFile = new File(cacheDir, list.get(randomPosition).getBaseKey());
        if (Abstract.mediaPlayer != null) {
            Abstract.mediaPlayer.release();
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


        yourPreference.saveDataString("currentTrack", list.get(randomPosition).getSong_title());
        DownList downList = new DownList();
        downList.songTitleSet();

        yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
        try {
            String fileName = list.get(randomPosition).getFile();
            Log.i("musicUrl", "position is " + positions);
            String musicUrl = Utils.Urls.main + fileName;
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

        // The listener is set after prepareAsync starts; start and the control changes wait for
        // it.
        Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {

                DownList.iv_play.setVisibility(View.VISIBLE);
                DownList.progressBar.setVisibility(View.GONE);
                mediaPlayer.start();
            }
        });

    }

    /**
     * Replays the index saved under "current" by onPlaying, streaming from Utils.Urls.main without
     * checking for a downloaded copy. If reading the preference throws NullPointerException, index
     * 0 is used. No completion listener is set here, so the replay does not advance.
     */
    public static void repeatSongs() {
        int position = 0;
        try {
            position = yourPreference.getDataInteger("current");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        list.get(position).getFile();
        File cacheDir = context.getCacheDir();
        thumbFile = new File(cacheDir, list.get(position).getBaseKey());
        if (Abstract.mediaPlayer != null) {
            Abstract.mediaPlayer.release();
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        yourPreference.saveDataString("currentTrack", list.get(position).getSong_title());
        DownList downList = new DownList();
        downList.songTitleSet();

        yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
        try {
            String fileName = list.get(position).getFile();
            Log.i("musicUrl", "position is " + positions);
            String musicUrl = Utils.Urls.main + fileName;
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

        Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                DownList.iv_play.setVisibility(View.VISIBLE);
                DownList.progressBar.setVisibility(View.GONE);
                mediaPlayer.start();
            }
        });

    }

    /**
     * Holds the row views so that recycled rows skip findViewById. Only image, deleteD, text and
     * artistName are set in getView.
     */
    static class ViewHolder {
        protected ImageView image;
        protected ImageView deleteD;
        protected TextView text;
        protected TextView artistName;
        protected TextView friends;
        protected ProgressBar pb;

    }

    /**
     * Toggles Abstract.favoriteTrack in the "tracksWished" set and in PlayList.wishListDe, both
     * read back from preferences first. The heart icon changes to the empty drawable only when the
     * wish list becomes empty.
     */
    public static void favorite() {
        try {
            Set<String> tracksWished = new HashSet<>();
            if (yourPreference.getDataSet("tracksWished") != null) {
                tracksWished = yourPreference.getDataSet("tracksWished");
            }
            // PlayList.wishListDe is replaced by the saved list only when one exists; otherwise
            // its current contents are used.
            if (yourPreference.getDAtaArrayCurrentList("wishList") != null) {
                PlayList.wishListDe = yourPreference.getDAtaArrayCurrentList("wishList");
            }
            if (tracksWished.contains(Abstract.favoriteTrack)) {
                tracksWished.remove(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);

                // Every entry whose id matches, ignoring case, is removed.
                Iterator<PlayListyDetail> iterator = PlayList.wishListDe.iterator();
                while (iterator.hasNext()) {

                    PlayListyDetail element = iterator.next();


                    if (element.getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack)) {
                        iterator.remove();
                    }
                }
                if (PlayList.wishListDe.size() == 0) {
                    PlayList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);

                }

            } else {
                tracksWished.add(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                try {
                    // Adds the detail onPlaying saved under "playingNow". A NullPointerException
                    // while adding is only logged, and the heart still switches to filled.
                    PlayList.wishListDe.add(yourPreference.getPlayListDe("playingNow"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    e.getMessage();
                    e.getMessage();
                }
                PlayList.iv_top_slider.setImageResource(R.drawable.favlove);

            }
            // Saved after either branch, so the id set and the detail list are written in the same
            // call.
            yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
