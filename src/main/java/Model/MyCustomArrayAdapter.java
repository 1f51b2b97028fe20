/*
 * Shows song rows in a ListView and drives one shared MediaPlayer, held in Abstract.mediaPlayer,
 * over those same rows. The constructor copies the activity and row list into static fields, so
 * the static play, next, previous and favourite methods act on whichever adapter was built last,
 * and the static index positions is the cursor they all move. getView fills each row, shows its
 * wish and download state, and wires buttons that start a download record, toggle the wish list,
 * or call playSongs. The play paths release the previous player, open a local file or a URL built
 * from Urls.main, record the track through yourPreference, and most install a completion listener
 * that re-reads positions to pick the next track by the Prepeat and Pshuffle flags. Wish and
 * download state lives in several places that have to change together: flags on each row, the id
 * sets tracksWished and download, and the lists PlayList.wishListDe and mWishListDetails.
 */
package Model;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.abuky.bilal.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Only getView and the constructor use the instance. Every other method is static and works on the
 * static fields below, which each new adapter overwrites.
 */
public class MyCustomArrayAdapter extends ArrayAdapter<PlayListyDetail> {

    /**
     * Activity of the most recently built adapter. It inflates rows, feeds Picasso and Toast, and
     * sends the service intent. playSongsOffline casts it to PlayList.
     */
    public static Activity context;
    /**
     * Row list shared by getView and every static method, and the same list handed to the
     * ArrayAdapter super constructor. Row flags changed here appear on screen after
     * notifyDataSetChanged, and every index held in positions points into it.
     */
    public static List<PlayListyDetail> list;
    /**
     * Index in list of the track playing or about to play. Click handlers and playSongs set it,
     * and onNext and onPrevious move it. The completion listeners read it only when a track ends,
     * so any change made before then decides what follows.
     */
    public static int positions;
    /**
     * Preference wrapper shared by all methods. Several of them fetch it again with getInstance
     * before use.
     */
    public static YourPreference yourPreference;
    /**
     * Holds the list read back from 'currentLists' in favorite(), where it is indexed by
     * positions.
     */
    public static ArrayList<PlayListyDetail> datalis = new ArrayList<>();
    /**
     * Snapshot copies of rows, handed to yourPreference under 'currentLists'. playSongs rebuilds
     * it completely, while playSongsOffline only appends one entry.
     */
    public static ArrayList<PlayListyDetail> currentList = new ArrayList<>();
    public static File thumbFile;
    /**
     * Track ids marked as wished. Set.contains compares ids exactly, while wish list entries are
     * matched to ids without regard to case.
     */
    public static Set<String> tracksWished = null;
    /**
     * Track ids whose download was started from a row. An id in this set makes the download button
     * report the song as already downloaded, and makes playSongs take its local-folder branch.
     */
    public static Set<String> download = null;
    /**
     * Download records added when a download starts. playSongs and getOfflineSongTitle search it
     * by track id for the title that names the local file.
     */
    public static ArrayList<WishListDetail> mWishListDetails = null;
    /**
     * Last download record matched by track id. A search overwrites it only when it finds a match,
     * so a search with no match leaves an earlier track's record here.
     */
    public static WishListDetail downModel = null;
    /**
     * Copy of the row now playing, handed to yourPreference under 'playingNow'. favorite() reads
     * the stored copy back to add it to or remove it from the wish list.
     */
    public static PlayListyDetail playingNow = null;
    /**
     * Local path built most recently from downModel's title. getOfflineSongTitle returns it
     * unchanged when the track id is not in download.
     */
    static String filePath;
    private ArrayList<WishListDetail> wishListDe;
    private ListView mlist;

    /**
     * Writing to the static fields means a second adapter redirects every static method to its own
     * activity and list. The three collections start empty and are replaced only by stored values
     * that exist, so a first run with nothing stored works on empty sets.
     */
    public MyCustomArrayAdapter(Activity context, List<PlayListyDetail> list, ListView mlist) {
        super(context, R.layout.song_list_item, list);
        this.context = context;
        this.list = list;
        this.mlist = mlist;
        yourPreference = YourPreference.getInstance(getContext());
        tracksWished = new HashSet<String>();
        download = new HashSet<String>();
        mWishListDetails = new ArrayList<WishListDetail>();

        // Each stored collection replaces its empty default only when the read returns non-null.
        if (yourPreference.getDataSet("tracksWished") != null) {
            tracksWished = yourPreference.getDataSet("tracksWished");
        }
        if (yourPreference.getDataSet("downloads") != null) {
            download = yourPreference.getDataSet("downloads");
        }
        if (yourPreference.getDownList("downSong") != null) {
            mWishListDetails = yourPreference.getWishList("downSong");
        }
        notifyDataSetChanged();

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The ListView calls this for each visible row, passing a recycled row or null. Text, icons
     * and all four click handlers are set on every call, because a recycled row still carries the
     * previous row's content and listeners.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        wishListDe = new ArrayList<>();
        ViewHolder viewHolder;
        // Inflation and the findViewById lookups run only for a new row. The ViewHolder stored as
        // the row's tag lets a reused row skip both.
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.song_list_items, null);
            viewHolder = new ViewHolder();
            viewHolder.artistName = (TextView) view.findViewById(R.id.tv_bday);
            viewHolder.text = (TextView) view.findViewById(R.id.titless);
            viewHolder.image = (ImageView) view.findViewById(R.id.list_image);
            viewHolder.download = (ImageView) view.findViewById(R.id.download);
            viewHolder.wishListadd = (ImageView) view.findViewById(R.id.wishListAdd);
            viewHolder.mTextViewFilesize = (TextView) view.findViewById(R.id.song_list_item_txt_filesize);
            viewHolder.mTextViewDate = (TextView) view.findViewById(R.id.song_list_item_txt_date);
            viewHolder.mImageViewPlay = (ImageView) view.findViewById(R.id.song_list_item_img_play);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.artistName.setText(list.get(position).getArtist_name());
        holder.text.setText(list.get(position).getSong_title());
        holder.mTextViewFilesize.setText(list.get(position).getFileSize());
        holder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The album art address is Urls.main followed by the row's album_photo value, and Picasso
        // loads it into the row image.
        String url = Urls.main + list.get(position).getAlbum_photo();
        Picasso.with(context).load(url).into(holder.image);
        // The listener captures this call's position. Because it is replaced on every getView, a
        // recycled row never acts for the row it was first built for.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // positions is also the play cursor, so this click moves it without changing the
                // track. Example: row 1 is playing and download is clicked on row 3 of ten rows.
                // With repeat and shuffle off, row 4 plays when the current track ends.
                positions = position;
                // Three cases, tested in this order: the id is already in download, the folder
                // status is false, or a new download starts. The first case also sets both row
                // flags so that, after refresh, the play icon replaces the download icon.
                if (download.contains(list.get(position).getTrack_id())) {
                    Toast.makeText(context, "You already have downloaded this song.", Toast.LENGTH_SHORT).show();
                    list.get(position).setDownload(true);
                    list.get(position).setDownloadComplete(true);
                    notifyDataSetChanged();
                } else if (PlayList.folderstatus == false) {
                    Toast.makeText(context, "permission denied by user", Toast.LENGTH_SHORT).show();

                } else {
                    // The title is stored first, then the row is flagged as downloading but not
                    // complete, then PlayList.runDownloading() is called. Until something marks
                    // the row complete it shows the downloadg icon.
                    yourPreference.saveDataString("SongName", list.get(position).getSong_title());
                    list.get(position).setDownload(true);
                    PlayList.runDownloading();
                    // The record is copied after setDownload(true), so it stores download as true
                    // and downloadComplete as the row currently has it.
                    WishListDetail mWishListDetail = new WishListDetail();
                    mWishListDetail.setTrack_id(list.get(position).getTrack_id());
                    mWishListDetail.setAlbum_id(list.get(position).getAlbum_id());
                    mWishListDetail.setSong_title(list.get(position).getSong_title());
                    mWishListDetail.setFile(list.get(position).getFile());
                    mWishListDetail.setFileSize(list.get(position).getFileSize());
                    mWishListDetail.setAlbum_title(list.get(position).getAlbum_title());
                    mWishListDetail.setArtist_name(list.get(position).getArtist_name());
                    mWishListDetail.setAlbum_photo(list.get(position).getAlbum_photo());
                    mWishListDetail.setWish(list.get(position).isWish());
                    mWishListDetail.setDownload(list.get(position).isDownload());
                    mWishListDetail.setDownloadComplete(list.get(position).isDownloadComplete());
                    mWishListDetail.setOfflineFilePath(list.get(position).getOfflineFilePath());

                    // The record list, the id set and their stored copies all change in this one
                    // handler, which keeps records and ids matched for later lookups by playSongs
                    // and getOfflineSongTitle.
                    mWishListDetails.add(mWishListDetail);
                    Toast.makeText(context, "Download Started...", Toast.LENGTH_SHORT).show();

                    download.add(list.get(position).getTrack_id());
                    yourPreference.saveDataSet("downloads", download);
                    yourPreference.saveWishList("downSong", mWishListDetails);
                    Log.i("mWishListDetails", yourPreference.getWishList("downSong").toString());
                    Log.i("mWishListDetails", "WishList size: " + mWishListDetails.size());
                    // The shared download bar icon switches to downloadg as soon as any row starts
                    // a download.
                    PlayList.downloadBar.setImageResource(R.drawable.downloadg);
                    notifyDataSetChanged();
                }
            }

        });
        // The first heart icon comes from the row's wish flag. The block below overrides it
        // whenever a stored tracksWished set exists.
        if (list.get(position).isWish()) {
            holder.wishListadd.setImageResource(R.drawable.favlove);
        } else {
            holder.wishListadd.setImageResource(R.drawable.ic_heart_s);
        }
        // Each row ends in one of three states. Downloading shows the downloadg icon, downloaded
        // hides it and shows the play icon, and anything else shows the plain download icon. Every
        // branch sets the visibility of both views, so a recycled row cannot keep the other row's
        // state.
        if (list.get(position).isDownload() && !list.get(position).isDownloadComplete()) {
            holder.download.setImageResource(R.drawable.downloadg);
            holder.download.setVisibility(View.VISIBLE);
            holder.mImageViewPlay.setVisibility(View.GONE);
        } else if (list.get(position).isDownload() && list.get(position).isDownloadComplete()) {
            holder.download.setVisibility(View.GONE);
            holder.mImageViewPlay.setVisibility(View.VISIBLE);
        } else {
            holder.download.setImageResource(R.drawable.download);
            holder.download.setVisibility(View.VISIBLE);
            holder.mImageViewPlay.setVisibility(View.GONE);
        }

        // change the image
        if (yourPreference.getDataSet("tracksWished") != null) {
            // When a stored set exists it decides the icon instead of the row flag. Wished rows
            // get favlove, and all other rows get hearts_, a different drawable from the
            // ic_heart_s used above.
            tracksWished = yourPreference.getDataSet("tracksWished");
            if (tracksWished.contains(list.get(position).getTrack_id())) {
                holder.wishListadd.setImageResource(R.drawable.favlove);
            } else {
                holder.wishListadd.setImageResource(R.drawable.hearts_);
            }
        }


        yourPreference = YourPreference.getInstance(context);
        // Toggles this row's track in or out of the wish list. The stored wish list and id set are
        // read again first, because favorite() and other rows' handlers write new copies of both.
        holder.wishListadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yourPreference.getWishList("wishList") != null) {
                    PlayList.wishListDe = yourPreference.getDAtaArrayCurrentList("wishList");
                }

                if (yourPreference.getDataSet("tracksWished") != null) {
                    tracksWished = yourPreference.getDataSet("tracksWished");
                }
                // Removing drops the id, then every wish list entry whose id matches without
                // regard to case, duplicates included. The top heart returns to ic_heart_s only
                // when the list becomes empty.
                if (tracksWished.contains(list.get(position).getTrack_id())) {
                    tracksWished.remove(list.get(position).getTrack_id());
                    yourPreference.saveDataSet("tracksWished", tracksWished);
                    Iterator<PlayListyDetail> iterator = PlayList.wishListDe.iterator();
                    while (iterator.hasNext()) {
                        PlayListyDetail element = iterator.next();
                        if (element.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                            iterator.remove();
                        }
                    }
                    list.get(position).setWish(false);

                    if (PlayList.wishListDe.size() == 0) {
                        PlayList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                    }
                    notifyDataSetChanged();
                    yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);

                } else {
                    // setWish(true) runs before the copy below is built, so the entry added to the
                    // wish list carries wish as true.
                    tracksWished.add(list.get(position).getTrack_id());
                    yourPreference.saveDataSet("tracksWished", tracksWished);
                    list.get(position).setWish(true);
                    try {
                        PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                        mPlayListyDetail.setTrack_id(list.get(position).getTrack_id());
                        mPlayListyDetail.setAlbum_id(list.get(position).getAlbum_id());
                        mPlayListyDetail.setSong_title(list.get(position).getSong_title());
                        mPlayListyDetail.setFile(list.get(position).getFile());
                        mPlayListyDetail.setFileSize(list.get(position).getFileSize());
                        mPlayListyDetail.setAlbum_title(list.get(position).getAlbum_title());
                        mPlayListyDetail.setArtist_name(list.get(position).getArtist_name());
                        mPlayListyDetail.setAlbum_photo(list.get(position).getAlbum_photo());
                        mPlayListyDetail.setWish(list.get(position).isWish());
                        mPlayListyDetail.setDownload(list.get(position).isDownload());
                        mPlayListyDetail.setDownloadComplete(list.get(position).isDownloadComplete());
                        mPlayListyDetail.setOfflineFilePath(list.get(position).getOfflineFilePath());

                        PlayList.wishListDe.add(mPlayListyDetail);
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                        npe.getMessage();
                        String nullMessage = npe.getMessage();
                    }

                    PlayList.iv_top_slider.setImageResource(R.drawable.favlove);
                    yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);

                    notifyDataSetChanged();
                }

                // This saves again after either branch, writing the same list that the branch
                // already saved.
                yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);
            }
        });

        // The play icon and the whole row do the same thing. Each plays this row, then stores a
        // fresh copy of it as playingNow, repeating what playSongs itself stored at the end of its
        // run.
        holder.mImageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positions = position;
                // playSongs sets positions to this same value, so the copy below reads this row
                // even after the call.
                MyCustomArrayAdapter.playSongs(position);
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
            }
        });

        // The row itself takes clicks, so tapping outside the two buttons plays the row just as
        // the play icon does.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positions = position;
                MyCustomArrayAdapter.playSongs(position);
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

            }
        });

        return view;
    }

    /**
     * Plays row position and makes list the current queue. It clears the other classes' music
     * flags, stops and releases any old player, snapshots the list, updates the mini player and
     * stored track data, then opens the row's source. Caught exceptions end differently: a null
     * leaves a fresh idle player, an illegal state releases the current one, and an index outside
     * list is only logged.
     */
    public static void playSongs(int position) {
        // AlbumPlay, WishList and DownList get 0 here, and PlayList.music becomes 1 further down,
        // once the call gets that far.
        AlbumPlay.music = 0;
        WishList.music = 0;
        DownList.music = 0;
        // favoriteTrack and baseK name the track about to play, whatever index the caller stored.
        Abstract.favoriteTrack = list.get(position).getTrack_id();
        yourPreference.saveDataString("baseK", list.get(position).getTrack_id());
        try {
            // stop() runs only while playing. release() follows in every case, so the old player
            // is freed before a new one replaces it.
            if (Abstract.mediaPlayer != null) {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.stop();
                }
                Abstract.mediaPlayer.release();
                Abstract.mediaPlayer = null;
            }
            // From here on, positions equals the argument.
            positions = position;


            // The static currentList is emptied and refilled with snapshot copies of every row.
            currentList.clear();
            // Each row is copied field by field, so later flag changes on list rows do not reach
            // the stored snapshot.
            for (int i = 0; i < list.size(); i++) {
                PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                mPlayListyDetail.setTrack_id(list.get(i).getTrack_id());
                mPlayListyDetail.setAlbum_id(list.get(i).getAlbum_id());
                mPlayListyDetail.setSong_title(list.get(i).getSong_title());
                mPlayListyDetail.setFile(list.get(i).getFile());
                mPlayListyDetail.setFileSize(list.get(i).getFileSize());
                mPlayListyDetail.setAlbum_title(list.get(i).getAlbum_title());
                mPlayListyDetail.setArtist_name(list.get(i).getArtist_name());
                mPlayListyDetail.setAlbum_photo(list.get(i).getAlbum_photo());
                mPlayListyDetail.setWish(list.get(i).isWish());
                mPlayListyDetail.setDownload(list.get(i).isDownload());
                mPlayListyDetail.setDownloadComplete(list.get(i).isDownloadComplete());
                mPlayListyDetail.setOfflineFilePath(list.get(i).getOfflineFilePath());
                currentList.add(mPlayListyDetail);
            }

            // currentList is persisted under "currentLists". favorite() later
            // reads it back and indexes it by positions.
            yourPreference.saveDAtaArrayCurrentList("currentLists", currentList);
            PlayList.showMiniPlayer();
            PlayList.music = 1;

            // The spinner shows and the play icon hides until a prepared listener, or the
            // local-folder branch below, switches them back.
            PlayList.progressBar.setVisibility(View.VISIBLE);
            PlayList.iv_play.setVisibility(View.GONE);

            // 'current' gets the index, 'musicUrl' the stream URL (even for a downloaded row), and
            // 'currentTrack' the title.
            yourPreference.saveDataInt("current", position);
            yourPreference = YourPreference.getInstance(context);
            yourPreference.saveDataString("musicUrl", Urls.main + list.get(position).getFile());
            yourPreference.saveDataString("currentTrack", list.get(position).getSong_title());
            PlayList playList = new PlayList();
            playList.songTitleSet();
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


            PlayList.onPlays();
            // This is the first player. A complete download opens its offline path and prepares
            // synchronously. Anything else streams Urls.main plus the row's file with
            // prepareAsync, which returns at once.
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                positions = position;
                // Both flags must be true to use the local path. A row that is still downloading
                // streams instead.
                if (list.get(positions).isDownload() && list.get(positions).isDownloadComplete()) {

                    Log.i("musicUrl Offline", list.get(positions).getOfflineFilePath());
                    Abstract.mediaPlayer.setDataSource(list.get(positions).getOfflineFilePath());
                    Abstract.mediaPlayer.prepare();
                } else {
                    Log.i("musicUrl Online", Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.prepareAsync();
                }

            } catch (IOException e) {
                // Errors opening the source are only logged, and execution goes on to the download
                // check and listener setup below.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // This test uses the download id set, not the row flags. A row whose download was
            // started therefore plays from the folder path built from its record's title, whether
            // or not the row is marked complete.
            if (download.contains(list.get(position).getTrack_id())) {
                Log.i("MyCustom", "Gone in if Download is done");

                Log.i("musicUrl Offline", "Downloaded: " + list.get(positions).getOfflineFilePath());
                // The outer loop repeats the full scan once per record, and each scan leaves
                // downModel on the last record whose id matches, so the result equals a single
                // scan. With no match downModel keeps its earlier value. If that is null, the
                // title read below throws and the outer catch takes it.
                if (mWishListDetails != null) {

                    Iterator<WishListDetail> itr;
                    for (int i = 0; i < mWishListDetails.size(); i++) {
                        itr = mWishListDetails.iterator();
                        while (itr.hasNext()) {

                            WishListDetail downs = itr.next();
                            if (downs.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                                downModel = downs;
                            }
                        }
                    }
                }

                // The spinner is hidden and the play icon shown before the local file is opened.
                // In the missing-file case the stream still prepares asynchronously after this.
                PlayList.progressBar.setVisibility(View.GONE);
                PlayList.iv_play.setVisibility(View.VISIBLE);

                if (downModel.getSong_title() != null) {
                    // Example: a record titled Song A gives the external storage directory, then
                    // the fixed folder, then Song A.mp3. The title is used as the file name
                    // exactly as stored.
                    filePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + downModel.getSong_title() + ".mp3";
                    Log.i("downModel", downModel.getSong_title().toString());
                    Log.i("downModel", "File PAth: " + filePath);
                }
                try {
                    // This releases and replaces the player created above. The prepared and
                    // completion listeners set after this branch attach to this new instance.
                    Abstract.mediaPlayer.release();
                    Abstract.mediaPlayer = new MediaPlayer();
                    // A missing file falls back to streaming and undoes the download. The row
                    // flags are cleared, the album list is stored again, the id leaves download
                    // and its records leave mWishListDetails, then both are stored.
                    if (!new File(filePath).exists()) {

                        Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                        Abstract.mediaPlayer.prepareAsync();
                        list.get(positions).setDownload(false);
                        list.get(positions).setDownloadComplete(false);

                        Toast.makeText(context, "Sorry, downloaded file could not be found", Toast.LENGTH_SHORT).show();

                        // The album's track list is written first as null, then as the current
                        // list, under 'Album_tracks' plus the album id. The cast requires list to
                        // be an ArrayList.
                        yourPreference.saveDAtaArrayCurrentList("Album_tracks" + list.get(position).getAlbum_id(), null);
                        yourPreference.saveDAtaArrayCurrentList("Album_tracks" + list.get(position).getAlbum_id(), (ArrayList<PlayListyDetail>) list);
                        if (download.contains(list.get(position).getTrack_id())) {

                            download.remove(list.get(position).getTrack_id());

                        }

                        for (int i = 0; i < mWishListDetails.size(); i++) {
                            if (mWishListDetails.get(i).getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                                mWishListDetails.remove(i);
                            }
                        }

                        yourPreference.saveDataSet("downloads", download);
                        yourPreference.saveWishList("downSong", mWishListDetails);


                    } else {
                        // A file that exists is prepared synchronously and started here, without
                        // waiting for any prepared listener.
                        Abstract.mediaPlayer.setDataSource(filePath);
                        Abstract.mediaPlayer.prepare();
                        Abstract.mediaPlayer.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException nul) {
                    nul.printStackTrace();
                } catch (IllegalStateException ie) {
                    ie.printStackTrace();
                }

            } else {
                Log.i("MyCustom", "Gone in else not Downloaded so goes online");
                // For streamed rows this listener hides the spinner and starts playback once
                // asynchronous preparation ends.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });

            }

            // MediaPlayer keeps one prepared listener, so this replaces the one set just above
            // with the same behaviour and also covers the replacement player from the download
            // branch. Setting it after prepareAsync works because the callback is posted to the
            // looper and runs only after this method returns.
            Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PlayList.progressBar.setVisibility(View.GONE);
                    PlayList.iv_play.setVisibility(View.VISIBLE);
                    mp.start();
                }
            });
            // Checks run in order: last row, repeat, shuffle, then advance. Example with five
            // rows: ending on index 4 replays index 4 whatever the flags are. With repeat on at
            // index 2, positions becomes 1 and onNext steps it back to 2, replaying it. Otherwise
            // index 2 moves on to 3.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        if (positions == list.size() - 1) {
                            playSongs(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        } else if (Abstract.Prepeat == 1) {
                            // Shuffle is cleared first so that onNext steps by exactly one instead
                            // of jumping to a random index.
                            Abstract.Pshuffle = 0;
                            positions = positions - 1;
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                            onNext();
                        } else if (Abstract.Pshuffle == 1) {

                            // Repeat is cleared, so after a shuffled advance only the shuffle flag
                            // remains set.
                            Abstract.Prepeat = 0;
                            Random r = new Random();
                            // The pick runs from 0 to size minus one, so any track, the last
                            // included, can follow.
                            int randomPosition = r.nextInt(list.size());
                            Abstract.favoriteTrack = list.get(randomPosition).getTrack_id();
                            playSongs(randomPosition);
                        } else {
                            positions = positions + 1;
                            playSongs(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        }

                    } catch (Exception ex) {
                        // Any exception, such as an index past the end of list, is logged and
                        // nothing further starts.
                        ex.printStackTrace();
                    }
                }
            });
            // Once setup reaches this point, the fixed action is sent to HelperActivity through
            // startService.
            Intent serviceIntent = new Intent(context, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            context.startService(serviceIntent);
        } catch (NullPointerException npe) {
            // A null anywhere above ends with a new idle player in Abstract.mediaPlayer, so later
            // release or state calls have an object to act on.
            npe.printStackTrace();
            Abstract.mediaPlayer = null;
            Abstract.mediaPlayer = new MediaPlayer();
        } catch (IllegalStateException ie) {
            // An illegal player state releases the current player but leaves the reference in
            // place.
            ie.printStackTrace();
            Abstract.mediaPlayer.release();
        } catch (IndexOutOfBoundsException io) {
            // An index outside list is only logged. If it comes from the first read at the top,
            // the old player has not been touched yet.
            io.printStackTrace();
        }

    }

    /**
     * Offline counterpart of playSongs. It picks the first row from position on that also appears
     * in PlayList's offline tracks and plays that entry's local file.
     */
    public static void playSongsOffline(int position) {
        // Flags, favoriteTrack and baseK are set before the search may move to a later row. So
        // favoriteTrack and baseK name the requested row even when another row ends up playing.
        AlbumPlay.music = 0;
        WishList.music = 0;
        DownList.music = 0;
        Abstract.favoriteTrack = list.get(position).getTrack_id();
        yourPreference.saveDataString("baseK", list.get(position).getTrack_id());
        try {
            if (Abstract.mediaPlayer != null) {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.stop();
                }
                Abstract.mediaPlayer.release();
                Abstract.mediaPlayer = null;
            }
            positions = position;
            // This local PlayList hides the static field of the same name. The cast needs the
            // adapter's activity to be a PlayList, and a ClassCastException is not among the
            // exceptions caught below.
            PlayList context = (PlayList) MyCustomArrayAdapter.context;

            // When no row from position onward matches, fileposition stays 0 and positions stays
            // at position. Example: position 1 with no match plays offline entry 0, while
            // playingNow and 'current' describe row 1. An empty offline list makes get(0) throw;
            // the outer catch takes it after the old player has been released.
            int fileposition = 0;
            boolean isSongfound = false;
            // The search walks list from position. It stops at the first row whose id also appears
            // in the offline list. The break ends the inner loop and the flag ends the outer one.
            for (int i = position; i < list.size() && !isSongfound; i++) {
                // The offline list is searched in full for each row, and a match is an id equal to
                // the row's id without regard to case.
                for (int j = 0; j < context.mPlayListyDetailsOffline.size(); j++) {
                    if (list.get(i).getTrack_id().equalsIgnoreCase(context.mPlayListyDetailsOffline.get(j).getTrack_id())) {
                        fileposition = j;
                        isSongfound = true;
                        // The row found is the one played, so positions and what is saved below
                        // name it.
                        positions = position = i;
                        Log.e("playSongsOffline()", "Downloaded track found: SongTitle: " + context.mPlayListyDetailsOffline.get(j).getSong_title());
                        PlayListyDetail mDetail = context.mPlayListyDetailsOffline.get(j);

                        PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                        mPlayListyDetail.setTrack_id(mDetail.getTrack_id());
                        mPlayListyDetail.setAlbum_id(mDetail.getAlbum_id());
                        mPlayListyDetail.setSong_title(mDetail.getSong_title());
                        mPlayListyDetail.setFile(mDetail.getFile());
                        mPlayListyDetail.setFileSize(mDetail.getFileSize());
                        mPlayListyDetail.setAlbum_title(mDetail.getAlbum_title());
                        mPlayListyDetail.setArtist_name(mDetail.getArtist_name());
                        mPlayListyDetail.setAlbum_photo(mDetail.getAlbum_photo());
                        mPlayListyDetail.setWish(mDetail.isWish());
                        mPlayListyDetail.setDownload(mDetail.isDownload());
                        mPlayListyDetail.setDownloadComplete(mDetail.isDownloadComplete());
                        mPlayListyDetail.setOfflineFilePath(mDetail.getOfflineFilePath());
                        // Only the matched entry is appended, and currentList is not cleared
                        // first, so it keeps whatever earlier calls put in it.
                        currentList.add(mPlayListyDetail);


                        break;

                    }
                }
            }

            yourPreference.saveDAtaArrayCurrentList("currentLists", currentList);
            PlayList.showMiniPlayer();
            PlayList.music = 1;

            PlayList.progressBar.setVisibility(View.VISIBLE);
            PlayList.iv_play.setVisibility(View.GONE);

            // 'current' gets positions, the matched row, while 'musicUrl' and 'currentTrack' come
            // from the offline entry. The stored URL here is therefore a local path, not a stream
            // address.
            yourPreference.saveDataInt("current", positions);
            yourPreference = YourPreference.getInstance(MyCustomArrayAdapter.context);
            yourPreference.saveDataString("musicUrl",context.mPlayListyDetailsOffline.get(fileposition).getOfflineFilePath());
            yourPreference.saveDataString("currentTrack", context.mPlayListyDetailsOffline.get(fileposition).getSong_title());
            PlayList playList = new PlayList();
            playList.songTitleSet();
            PlayListyDetail mDetail = context.mPlayListyDetailsOffline.get(fileposition);
            PlayListyDetail mPlayListyDetail = new PlayListyDetail();


            // These fields come from list at positions, the row whose offline entry mDetail plays.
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


            // The local path is prepared synchronously and started at once, so no prepared
            // listener is set on this path.
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                positions = position;

                Abstract.mediaPlayer.setDataSource(mDetail.getOfflineFilePath());
                Log.i("musicUrl", mDetail.getOfflineFilePath());
                Abstract.mediaPlayer.prepare();
                Abstract.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Same decision order as the listener in playSongs, but every next track goes through
            // playSongs. That method picks a local or streamed source for each row from its flags
            // and the download set.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        if (positions == list.size() - 1) {
                            playSongs(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        } else if (Abstract.Prepeat == 1) {
                            Abstract.Pshuffle = 0;
                            positions = positions - 1;
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                            onNext();
                        } else if (Abstract.Pshuffle == 1) {
                            Abstract.Prepeat = 0;
                            Random r = new Random();
                            int randomPosition = r.nextInt(list.size());
                            Abstract.favoriteTrack = list.get(randomPosition).getTrack_id();
                            playSongs(randomPosition);
                        } else {
                            positions = positions + 1;
                            playSongs(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            Intent serviceIntent = new Intent(context, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            context.startService(serviceIntent);
        } catch (NullPointerException npe) {
            // Unlike playSongs, a null here leaves Abstract.mediaPlayer as it is, which can be
            // null after the release above.
            npe.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException io) {
            io.printStackTrace();
        }
    }

    /**
     * Steps positions back by one and plays that row. At index 0 it replays row 0 instead of
     * wrapping, so positions 3 plays row 2 and positions 0 stays 0. The outer catch of Exception
     * logs everything, so no declared exception reaches the caller.
     */
    public static void onPrevious() throws IOException, IllegalStateException, NullPointerException {
        try {
            // With shuffle on, a random index from 0 to size minus one replaces positions. The
            // step back below then applies to that index.
            if (Abstract.Pshuffle == 1) {
                Random r = new Random();
                int randomPosition = r.nextInt(list.size());
                positions = randomPosition;
            }

            Log.e("MyCustomArrayAdapter onPrevious()", "Position of song: " + positions);
            if (positions > 0) {
                Log.i("MyCustomArrayAdapter onPrevious()", "gone in (positions >0): " + positions);
                positions--;
                Log.i("MyCustomArrayAdapter onPrevious()", "After value change: " + positions);
                // The old player is released without a stop call first; release also ends its
                // playback.
                if (Abstract.mediaPlayer != null) {

                    Log.e("MyCustomArrayAdapter onPrevious()", "Media is played so it is Released");
                    Abstract.mediaPlayer.release();

                } else {
                    Log.e("MyCustomArrayAdapter onPrevious()", "Media is not played so it is null");
                }

                PlayList.iv_play.setVisibility(View.GONE);
                PlayList.progressBar.setVisibility(View.VISIBLE);

                // Only 'currentTrack' is stored in this method. 'current' and 'musicUrl' keep the
                // values from the last playSongs call.
                yourPreference.saveDataString("currentTrack", list.get(positions).getSong_title());
                PlayList playList = new PlayList();
                playList.songTitleSet();
                PlayList.onPlays();

                Abstract.mediaPlayer = new MediaPlayer();
                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                Log.i("Previous", "..........MP3 source would be set soon..." + list.get(positions).getOfflineFilePath());
                // A complete download with an empty offline path falls back to the folder path
                // that getOfflineSongTitle builds from the download record's title. A null path
                // would throw at length(), and the outer catch would end the step with the new
                // player unprepared.
                if (list.get(positions).isDownload()&&list.get(positions).isDownloadComplete()) {
                    String source = list.get(positions).getOfflineFilePath();
                    Log.i("musicUrl Offline", source);
                    if (source.length() ==  0){
                       source = getOfflineSongTitle(positions);
                    }
                    Log.i("musicUrl Offline", source);

                    Abstract.mediaPlayer.setDataSource(source);
                    Abstract.mediaPlayer.prepare();
                } else {
                    Log.i("musicUrl Online", Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.prepareAsync();
                }
                // The listener is set after preparation begins. Streamed rows start from this
                // callback.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });

                // The service intent is sent before playingNow is updated. A failure between the
                // two leaves the previous playingNow stored.
                Intent serviceIntent = new Intent(context, HelperActivity.class);
                serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                context.startService(serviceIntent);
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

            } else {
                // positions is 0 here, so row 0 is loaded again. Unlike the branch above, both
                // sources use prepareAsync, and an empty offline path gets no fallback.
                Log.i("MyCustomArrayAdapter onPrevious()", "gone in else: " + positions);
                if (Abstract.mediaPlayer != null) {
                    Abstract.mediaPlayer.release();
                }

                PlayList.iv_play.setVisibility(View.GONE);
                PlayList.progressBar.setVisibility(View.VISIBLE);

                yourPreference.saveDataString("currentTrack", list.get(positions).getSong_title());
                PlayList playList = new PlayList();
                playList.songTitleSet();
                PlayList.onPlays();

                Abstract.mediaPlayer = new MediaPlayer();
                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Errors opening the source are caught right here, so the listener and playingNow
                // updates below still run.
                try {
                    if (list.get(positions).isDownload() && list.get(positions).isDownloadComplete()) {
                        Log.i("musicUrl Offline", list.get(positions).getOfflineFilePath());
                        Abstract.mediaPlayer.setDataSource(list.get(positions).getOfflineFilePath());

                    } else {
                        Log.i("musicUrl Online", Urls.main + list.get(positions).getFile());
                        Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                    }

                    Abstract.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });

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

                Intent serviceIntent = new Intent(context, HelperActivity.class);
                serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                context.startService(serviceIntent);
            }
            // favoriteTrack and baseK name the track stepped to.
            Abstract.favoriteTrack = list.get(positions).getTrack_id();
            yourPreference.saveDataString("baseK", list.get(positions).getTrack_id());
            // Both branches install the completion listener, so the queue plays on after the
            // track stepped back to.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Same order as in playSongs: the last row replays, repeat replays the
                        // current row through onNext, shuffle picks any index, otherwise positions
                        // advances by one. favoriteTrack is not set here, because playSongs sets
                        // it at its start.
                        if (positions == list.size() - 1) {
                            playSongs(positions);

                        } else if (Abstract.Prepeat == 1) {
                            Abstract.Pshuffle = 0;
                            positions = positions - 1;

                            onNext();
                        } else if (Abstract.Pshuffle == 1) {
                            Abstract.Prepeat = 0;
                            Random r = new Random();
                            int randomPosition = r.nextInt(list.size());

                            playSongs(randomPosition);
                        } else {
                            positions = positions + 1;
                            playSongs(positions);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MyCustomArrayAdapter", "OnPrevious() Song could not be played");
        }

    }

    /**
     * Advances positions by one and plays that row; past the end it steps back and replays the
     * last row. Example with five rows: positions 2 plays row 3, while positions 4 becomes 5,
     * fails the size check, returns to 4 and replays it. Every exception is caught and logged by
     * the outer catch.
     */
    public static void onNext() throws IOException, IllegalStateException, NullPointerException {
        try {

            // Shuffle picks 0 to size minus one, and the increment below makes the next track 1 to
            // size minus one, the last index replaying when the pick was already the last.
            if (Abstract.Pshuffle == 1) {
                Random r = new Random();
                int randomPosition = r.nextInt(list.size());
                positions = randomPosition;
            }
            // The old player is released before positions moves, so a failure further down leaves
            // nothing playing.
            if (Abstract.mediaPlayer != null) {

                Log.e("MyCustomArrayAdapter onNext()", "Media is played so it is Released");
                Abstract.mediaPlayer.release();

            } else {
                Log.e("MyCustomArrayAdapter onNext()", "Media is not played so it is null");
            }
            PlayList.iv_play.setVisibility(View.GONE);
            PlayList.progressBar.setVisibility(View.VISIBLE);

            Log.e("MyCustomArrayAdapter onNext()", "Position of song: " + positions);
            positions++;
            Log.i("MyCustomArrayAdapter onNext()", "After value change: " + positions);
            PlayList playList = new PlayList();
            // With an empty list this test fails, the decrement restores the old value, and the
            // read below throws into the outer catch.
            if (positions < list.size()) {

                Log.i("MyCustomArrayAdapter onNext()", "gone in (positions < list.size()): " + positions);

                // As in onPrevious, only 'currentTrack' is stored here; 'current' and 'musicUrl'
                // do not change.
                yourPreference.saveDataString("currentTrack", list.get(positions).getSong_title());
                PlayList.onPlays();
                playList.songTitleSet();

                Abstract.mediaPlayer = new MediaPlayer();
                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                Log.i("NExt", "..........MP3 source would be set soon... from " + list.get(positions).getOfflineFilePath());

                // Complete downloads use the same empty-path fallback as onPrevious. The
                // past-the-end branch below opens the offline path with no fallback.
                if (list.get(positions).isDownload()&&list.get(positions).isDownloadComplete()) {
                    String source = list.get(positions).getOfflineFilePath();
                    Log.i("musicUrl Offline", source);
                    if (source.length() ==  0){
                        source = getOfflineSongTitle(positions);
                    }
                    Log.i("musicUrl Offline", source);
                    Abstract.mediaPlayer.setDataSource(source);
                    Abstract.mediaPlayer.prepare();

                } else {
                    Log.i("musicUrl Online", Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.prepareAsync();
                }
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });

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


            } else {
                Log.i("MyCustomArrayAdapter onNext()", "gone in else: " + positions);
                Log.e("MyCustomArrayAdapter onNext()", "Position of song: " + positions);
                // positions equalled the list size, so this decrement restores the last index,
                // which then replays.
                positions--;
                Log.i("MyCustomArrayAdapter onNext()", "After value change: " + positions);

                yourPreference.saveDataString("currentTrack", list.get(positions).getSong_title());
                playList.songTitleSet();
                PlayList.onPlays();
                Abstract.mediaPlayer = new MediaPlayer();

                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                if (list.get(positions).isDownload()&&list.get(positions).isDownloadComplete()) {
                    Log.i("musicUrl Offline", list.get(positions).getOfflineFilePath());
                    Abstract.mediaPlayer.setDataSource(list.get(positions).getOfflineFilePath());
                    Abstract.mediaPlayer.prepare();

                } else {
                    Log.i("musicUrl Online", Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.setDataSource(Urls.main + list.get(positions).getFile());
                    Abstract.mediaPlayer.prepareAsync();
                }

                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });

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
            }


            // favoriteTrack and baseK name the track stepped to.
            Abstract.favoriteTrack = list.get(positions).getTrack_id();
            yourPreference.saveDataString("baseK", list.get(positions).getTrack_id());
            // Both branches install the completion listener, so the queue plays on after the
            // track stepped to.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Same decision order as the listener in playSongs. In the repeat case
                        // positions is lowered so that the nested onNext raises it back to the
                        // current row.
                        if (positions == list.size() - 1) {
                            playSongs(positions);
                        } else if (Abstract.Prepeat == 1) {
                            Abstract.Pshuffle = 0;
                            positions = positions - 1;
                            onNext();
                        } else if (Abstract.Pshuffle == 1) {
                            Abstract.Prepeat = 0;
                            Random r = new Random();
                            int randomPosition = r.nextInt(list.size());
                            playSongs(randomPosition);
                        } else {
                            positions = positions + 1;
                            playSongs(positions);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            Intent serviceIntent = new Intent(context, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            context.startService(serviceIntent);

        } catch (Exception e) {
            // Errors from setDataSource or prepare above arrive here too, after the old player was
            // released, so they end the step with no track playing.
            e.printStackTrace();
            Log.e("MyCustomArrayAdapter", "OnNext() Song could not be played");
        }


    }

    /**
     * Offline form of onNext. Every row opens getOfflineFilePath with prepareAsync, with no
     * download check and no fallback. Past the end it steps back and replays the last row, and
     * only that case installs a completion listener, which continues through playSongsOffline. No
     * 'currentTrack' is stored before songTitleSet runs.
     */
    public static void onNextOffline() throws IOException, IllegalStateException, NullPointerException {

        try {
            if (Abstract.Pshuffle == 1) {
                Random r = new Random();
                int randomPosition = r.nextInt(list.size());
                positions = randomPosition;
            }

            // These run before the increment below, so they name the finished track or the shuffle
            // pick, not the row about to play. Example: positions 2 stores row 2's id and then
            // plays row 3.
            Abstract.favoriteTrack = list.get(positions).getTrack_id();
            yourPreference.saveDataString("baseK", list.get(positions).getTrack_id());
            // A null while releasing or updating the play and progress views is logged, and the
            // step continues.
            try {
                if (Abstract.mediaPlayer != null) {
                    Abstract.mediaPlayer.release();
                }

                PlayList.iv_play.setVisibility(View.GONE);
                PlayList.progressBar.setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            positions++;
            if (positions < list.size()) {

                PlayList playList = new PlayList();
                playList.songTitleSet();
                PlayList.onPlays();

                Abstract.mediaPlayer = new MediaPlayer();


                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {

                    // fileName and musicUrl only feed the log; the source opened is the row's
                    // offline path.
                    String fileName = list.get(positions).getFile();
                    Log.i("musicUrl", "position is " + positions);
                    String musicUrl = Urls.main + fileName;
                    Log.i("musicUrl", musicUrl);
                    Abstract.mediaPlayer.setDataSource(list.get(positions).getOfflineFilePath());
                    Abstract.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();

                    }
                });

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

            } else {
                // positions equalled the list size, so it returns to the last index, which then
                // replays.
                positions--;
                PlayList playList = new PlayList();
                playList.songTitleSet();
                PlayList.onPlays();

                Abstract.mediaPlayer = new MediaPlayer();

                Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    String fileName = list.get(positions).getFile();
                    Log.i("musicUrl", "position is " + positions);
                    String musicUrl = Urls.main + fileName;
                    Log.i("musicUrl", musicUrl);
                    Abstract.mediaPlayer.setDataSource(list.get(positions).getOfflineFilePath());
                    Abstract.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayList.progressBar.setVisibility(View.GONE);
                        PlayList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();

                    }
                });

                // Same decision order as in playSongs, but it continues through playSongsOffline
                // and onNextOffline, so playback stays on local files.
                Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            if (positions == list.size() - 1) {
                                playSongsOffline(positions);
                            } else if (Abstract.Prepeat == 1) {
                                Abstract.Pshuffle = 0;
                                positions = positions - 1;
                                onNextOffline();
                            } else if (Abstract.Pshuffle == 1) {
                                Abstract.Prepeat = 0;
                                Random r = new Random();
                                int randomPosition = r.nextInt(list.size());
                                playSongsOffline(randomPosition);
                            } else {
                                positions = positions + 1;
                                playSongsOffline(positions);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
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

            }
            Intent serviceIntent = new Intent(context, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            context.startService(serviceIntent);
        } catch (Exception e) {
            // Every exception ends the call here, including the IllegalArgumentException that
            // nextInt(0) throws when shuffle is on and the list is empty.
            e.printStackTrace();
        }

    }

    public static void repeatSongs() {

    }

    public static void shuffleSongs() {

    }

    /**
     * Toggles the wish state of Abstract.favoriteTrack, the id of the track last set to play. It
     * reads the stored wish list and id set, adds or removes the id in the set, the wish list and
     * the row flags, then stores the result. Rows are matched through positions, so positions must
     * still point at the track favoriteTrack names.
     */
    public static void favorite() {
        try {
            // The wish list is read again so that changes made from row handlers are included
            // before this toggle.
            if (yourPreference.getWishList("wishList") != null) {
                PlayList.wishListDe = yourPreference.getDAtaArrayCurrentList("wishList");
            }

            if (yourPreference.getDataSet("tracksWished") != null) {
                tracksWished = yourPreference.getDataSet("tracksWished");
            }
            if (tracksWished.contains(Abstract.favoriteTrack)) {
                tracksWished.remove(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                // An entry is dropped when it equals the stored playingNow copy or carries
                // favoriteTrack's id. Matching the copy depends on PlayListyDetail.equals.
                Iterator<PlayListyDetail> iterator = PlayList.wishListDe.iterator();
                while (iterator.hasNext()) {
                    PlayListyDetail element = iterator.next();
                    if (element.equals(yourPreference.getPlayListDe("playingNow"))) {
                        iterator.remove();
                    }
                    if (element.getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack)) {
                        iterator.remove();
                    }
                }

                if (PlayList.wishListDe.size() == 0) {
                    PlayList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                }
                // Every row whose id equals the id at positions is unwished, and so is row
                // positions itself.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getTrack_id(), list.get(positions).getTrack_id())) {
                        Log.i("matches", "============================");
                        list.get(i).setWish(false);
                        list.get(positions).setWish(false);
                    }
                }
                yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);

            } else {
                yourPreference = YourPreference.getInstance(context);
                // datalis is reloaded from "currentLists" and indexed by positions.
                if (yourPreference.getDAtaArrayCurrentList("currentLists") != null) {
                    datalis = yourPreference.getDAtaArrayCurrentList("currentLists");
                }
                tracksWished.add(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                // This flag is set on the reloaded datalis copy, not on list. The list rows are
                // updated in the loop below.
                datalis.get(positions).setWish(true);
                try {
                    // The wish list receives the stored playingNow copy, so the entry holds the
                    // fields captured when the track started, including its wish flag at that
                    // time.
                    PlayList.wishListDe.add(yourPreference.getPlayListDe("playingNow"));

                    // Rows are matched by the id at datalis positions, so datalis and list must
                    // index the same tracks in the same order.
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getTrack_id(), datalis.get(positions).getTrack_id())) {
                            Log.i("matches", "============================");
                            list.get(i).setWish(true);
                            list.get(positions).setWish(true);
                        }
                    }

                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    npe.getMessage();
                    String nullMessage = npe.getMessage();
                }
                PlayList.iv_top_slider.setImageResource(R.drawable.favlove);
                yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);

            }

            // Stores the wish list again after either branch, with the same contents.
            yourPreference.saveDAtaArrayCurrentList("wishList", PlayList.wishListDe);
        } catch (NullPointerException npe) {
            // Only NullPointerException is caught; any other runtime exception reaches the caller.
            npe.printStackTrace();
        }
    }

    /**
     * Builds the local file path for row position from its download record's title. It returns the
     * folder path when the id is in download and the matched record has a non-empty title, and an
     * empty string when that title is null or empty. Otherwise it returns the filePath left by an
     * earlier call, which can be null. A null downModel throws NullPointerException to the caller.
     */
    public static String getOfflineSongTitle(int position) {

        if (download.contains(list.get(position).getTrack_id())) {

            Log.i("getOfflineSongTitle() musicUrl Offline", "Downloaded: " + list.get(positions).getOfflineFilePath());
            if (mWishListDetails != null) {

                Iterator<WishListDetail> itr;
                // As in playSongs, repeating the scan still leaves downModel on the last matching
                // record.
                for (int i = 0; i < mWishListDetails.size(); i++) {
                    itr = mWishListDetails.iterator();
                    while (itr.hasNext()) {
                        WishListDetail downs = itr.next();
                        if (downs.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                            downModel = downs;
                        }
                    }
                }
            }
            if (downModel.getSong_title() != null) {
                if (downModel.getSong_title().length() > 0) {
                    filePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + downModel.getSong_title() + ".mp3";
                    Log.i("getOfflineSongTitle() downModel", downModel.getSong_title().toString());
                    Log.i("getOfflineSongTitle() downModel", "File PAth: " + filePath);
                } else {
                    // An empty title yields an empty path instead of a path ending in just .mp3.
                    filePath = "";
                }
            } else {
                filePath = "";
            }
        }
        return filePath;
    }

    /**
     * Child views of one inflated row, looked up once and reached again through the row's tag.
     */
    static class ViewHolder {
        protected TextView artistName;
        protected TextView friends;
        protected ImageView download;
        protected TextView text;
        protected ImageView image;
        protected ProgressBar pb;
        protected ImageView wishListadd;
        TextView mTextViewFilesize;
        TextView mTextViewDate;
        ImageView mImageViewPlay;
    }


}
