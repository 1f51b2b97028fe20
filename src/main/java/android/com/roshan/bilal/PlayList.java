/*
 * Hosts the album track screen: a list of one album's tracks, a mini player bar with play,
 * previous and next controls, a popup of playback options, banner and interstitial ads, and a
 * player notification. onCreate first runs loadSplashCode, which starts two background tasks that
 * cache album and track JSON into YourPreference. After a 1.5 second timer it loads the chosen
 * album's tracks from that cache and, when online, refreshes them through OnlineTracksServices.
 * Most state sits in static fields (views, the current track list, albumid_received, music) so
 * adapters and other screens can call static methods such as onPlays, showMiniPlayer and
 * DownloadComplete. Playback goes through the shared Abstract.mediaPlayer, and next, previous and
 * favorite are sent to the adapter that the music flags of WishList, DownList or this class
 * select.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.AlbumDetail;
import Model.BilalConstants;
import Model.DownloadAdapter;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;
import Model.WishListCustomArrayAdapter;

import Utils.BlurImage;
import Utils.IconizedMenu;
import Utils.MAkeDir;
import Utils.MarshMallowPermission;
import Utils.OfflineDownload;
import Utils.Urls;
import Utils.WebHandler;
import Utils.YourPreference;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayList extends BaseActivity {

    /**
     * Preference key for the versionCode saved with a GCM registration; getRegistrationId compares
     * it with the installed version to decide whether the stored id still counts.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Key of the GCM registration id in the private preference file from getGCMPreferences; an
     * empty or missing value there makes loadSplashCode start a new registration.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Alias of this activity, used by showPopup when it fetches the YourPreference instance.
     */
    Context ctx = this;
    /**
     * Shared preference wrapper; it is fetched again with getInstance in several methods and tasks
     * before use, so each of them reads through the current instance.
     */
    public static YourPreference yourPreference;
    /**
     * Track ids the user has wished for; onCreate starts it empty, and the online tasks replace it
     * with the stored "tracksWished" set when one exists and add the "-1" sentinel to it.
     */
    public Set<String> tracksWished = null;
    /**
     * Downloaded track ids, handled like tracksWished: it starts empty and the online tasks
     * replace it with the stored "downloads" set plus the "-1" sentinel.
     */
    public Set<String> download = null;
    public static ArrayList<PlayListyDetail> wishListDe = new ArrayList<PlayListyDetail>();
    /**
     * Album whose tracks are shown. It is set from the intent extra "intent" or, without that
     * extra, by StoreOFflineSingleArtist to the first album. The delayed load builds the cache key
     * "Album_tracks" + this id, so a still-null id gives the key "Album_tracksnull".
     */
    public static String albumid_received = null;
    public static String album_title_received = null;
    public static AlbumDetail mAlbumDetailReceived = null;
    public static FrameLayout frameLayout;
    /**
     * Set to 1 by showMiniPlayer; onCreate shows the mini player bar when this or WishList.music
     * is 1. Nothing in this class sets it back to 0.
     */
    public static int music = 0;
    private static final String TAG = "GCMRelated";
    /**
     * Request code sent with the runtime WRITE_EXTERNAL_STORAGE permission request in
     * loadSplashCode and makedir.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Request code for the Play services error dialog that checkPlayServices shows for a
     * user-recoverable error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcm;
    String regid;

    public static ImageView downBar;


    TextView mTextViewArtistName;

    SwipeRefreshLayout swipeContainer;
    AdView adView;
    AdRequest bannerRequest;
    AdRequest fullScreenAdRequest;
    InterstitialAd fullScreenAdd;
    /**
     * Countdown that shows interstitial ads on each tick; enableAd starts it and onDestroy cancels
     * it.
     */
    CounterClass mTimerFullScreenAd;
    /**
     * Kept so the delayed task in onCreate can wait on the album caching task with get() before it
     * reads albumid_received.
     */
    AsyncTask<String, Void, String> albumsTask;
    /**
     * Drives the two-second playback polling loop; onDestroy clears every pending post on it.
     */
    Handler mHandler;
    ImageView iv_back;
    TextView iv_text_back;

    public static ImageView imageButtons;
    public static ImageView wishListAdd;
    public static ImageView wishListDel;

    public static ImageView downloadBar;

    /**
     * Track list of the album now shown. The delayed load in onCreate, onPause and both online
     * tasks replace it, and DownloadComplete works through the adapter's own list, not this one.
     */
    public static ArrayList<PlayListyDetail> plaListDetai = null;
    /**
     * Tracks whose download finished. onCreate restores it from "offlineSongs", and
     * DownloadComplete appends to it and saves it back under the same key.
     */
    public static ArrayList<PlayListyDetail> mPlayListyDetailsOffline = new ArrayList<>();
    /**
     * Track ids read from the stored "downloads" set; a non-empty set switches the download button
     * to the green icon.
     */
    public static Set<String> downloads = new HashSet<>();
    public static ListView list = null;

    public static ProgressBar progressBar = null;
    /**
     * Playback progress in percent (0 to 100), set by the polling runnable and the playMp3
     * listeners; its secondary progress shows the buffering percent.
     */
    public static ProgressBar progressBar1 = null;

    public static ImageView songThumb;
    public static TextView titless;
    public static ImageView iv_next;
    public static ImageView iv_previous;
    public static ImageView iv_sidebar;
    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(PlayList.this);
    public static ImageView iv_play;
    /**
     * Result of MAkeDir.checkDir() for the offline song folder, computed in onCreate.
     */
    public static boolean folderstatus = false;

    public static ImageView iv_top_slider;
    /**
     * Mini player bar; showMiniPlayer and the music flags in onCreate decide whether it is
     * visible.
     */
    public static RelativeLayout relative;
    /**
     * Loading overlay, hidden in onCreate and shown by RetrivefriendList only while its request
     * runs.
     */
    public static RelativeLayout loaddd;

    ImageView mImageViewArtistProfile;
    ImageView mImageViewArtistBK;
    ImageView mImageViewInfo;
    TextView mTextViewTrack;

    /**
     * Order matters here: setContentView comes before loadSplashCode so enableAd can find the ad
     * view, and the static view fields are assigned before any listener, the polling runnable or
     * the delayed track load touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_list);
        // Starts the caching tasks, permission requests, GCM registration and ads; albumsTask must
        // exist before the timer below calls get() on it.
        loadSplashCode();

        mImageViewArtistBK = (ImageView) findViewById(R.id.playlist_img_bk);
        mImageViewArtistProfile = (ImageView) findViewById(R.id.playlist_img_artistprofile);
        mImageViewInfo = (ImageView) findViewById(R.id.playlist_img_info);
        mTextViewArtistName = (TextView) findViewById(R.id.playlist_txt_artistname);
        mTextViewTrack = (TextView) findViewById(R.id.playlist_txt_track);


        // ***************code for strict policy avoids crashes when downloading files over the network :  **************
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // The policy applies to the calling thread, here the UI thread, and permitAll lifts
            // every check on it, network access included; StrictMode itself exists only from API
            // 9, GINGERBREAD, onward.
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }    //*********************************************


        // to initialize the directory to store offline songs
        folderstatus = new MAkeDir(PlayList.this).checkDir();

        // code for downloadBar
        downBar = (ImageView) findViewById(R.id.downBar);
        // The download button opens DownList.
        downBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent downList = new Intent(PlayList.this, DownList.class);
                startActivity(downList);
            }
        });


        loaddd = (RelativeLayout) findViewById(R.id.loaddd);
        // Hidden until RetrivefriendList shows it during a request.
        loaddd.setVisibility(View.GONE);
        yourPreference = YourPreference.getInstance(PlayList.this);


        list = (ListView) findViewById(R.id.lists);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        frameLayout = (FrameLayout) findViewById(R.id.fooFragment);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_previous = (ImageView) findViewById(R.id.iv_previ);
        iv_sidebar = (ImageView) findViewById(R.id.iv_sidebar);
        relative = (RelativeLayout) findViewById(R.id.relation);
        iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
        progressBar1 = new ProgressBar(PlayList.this);
        titless = (TextView) findViewById(R.id.songTitless);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_text_back = (TextView) findViewById(R.id.iv_text_back);

        // The heart at the top opens WishList.
        iv_top_slider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent wish = new Intent(PlayList.this, WishList.class);
                startActivity(wish);
            }
        });
        // Restores the downloaded-track list saved by DownloadComplete; when nothing is stored,
        // the static list keeps whatever it already held in this process.
        if (yourPreference.getDAtaArrayCurrentList("offlineSongs") != null) {
            mPlayListyDetailsOffline = yourPreference.getDAtaArrayCurrentList("offlineSongs");
        }
        downloadBar = (ImageView) findViewById(R.id.downBar);
        // A stored "downloads" set with at least one id selects the green downloadg icon; an empty
        // or missing set selects the plain icon.
        if (yourPreference.getDataSet("downloads") != null) {
            downloads = yourPreference.getDataSet("downloads");
            if (downloads.size() > 0) {
                downloadBar.setImageResource(R.drawable.downloadg);
            } else {
                downloadBar.setImageResource(R.drawable.download);
            }
        } else {
            downloadBar.setImageResource(R.drawable.download);
        }

        // Both sets start empty here and are only replaced, with the stored sets, when
        // OnlineTracksServices parses a reply.
        tracksWished = new HashSet<>();
        download = new HashSet<>();

        // This screen has no back button of its own; the view is hidden.
        findViewById(R.id.imageButtoBack).setVisibility(View.GONE);
        imageButtons = (ImageView) findViewById(R.id.imageButtons);
        imageButtons.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent setting = new Intent(PlayList.this, MySettings.class);
                startActivity(setting);
            }
        });


        wishListAdd = (ImageView) findViewById(R.id.wishListAdd);

        MediaPlayer mediaPlayer = Abstract.mediaPlayer;
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        // The play button stays hidden and the spinner visible until the polling runnable sees the
        // player playing or paused mid-track. With no player at this point, nothing in this method
        // swaps them back.
        iv_play.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        mHandler = new Handler();

        // This runnable polls the player every 2 s and keeps rescheduling itself until onDestroy
        // removes the callbacks.
        final Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {

                    if (Abstract.mediaPlayer != null) {

                        // A playing player shows the pause icon and the progress; a paused one
                        // whose position is above 0 shows the play icon; a stopped player at
                        // position 0 changes nothing in the views.
                        if (Abstract.mediaPlayer.isPlaying()) {
                            progressBar.setVisibility(View.GONE);
                            iv_play.setVisibility(View.VISIBLE);
                            iv_play.setImageResource(R.drawable.ic_media_pause);

                            // A zero duration is raised to 1 so the division cannot fail. Example:
                            // position 30,000 ms of 120,000 ms gives 30,000 * 100 / 120,000 = 25.
                            // The int product stays in range for positions up to 21,474,836 ms.
                            int duration = Abstract.mediaPlayer.getDuration();
                            if (duration == 0) {
                                duration = 1;
                            }
                            progressBar1.setProgress(Abstract.mediaPlayer.getCurrentPosition() * 100 / (duration));
                            Log.e("Playlist.java", "Play Duration: " + duration);
                        } else if (Abstract.mediaPlayer.getCurrentPosition() > 0) {
                            progressBar.setVisibility(View.GONE);
                            iv_play.setVisibility(View.VISIBLE);
                            iv_play.setImageResource(R.drawable.ic_play);

                            Log.i("Playlist ============", "333333333333333333333333333333333333");
                            progressBar1.setProgress(Abstract.mediaPlayer.getCurrentPosition() * 100 / (Abstract.mediaPlayer.getDuration()));
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the player, for example from a released
                    // instance, is only logged.
                    e.printStackTrace();
                }
                // Rescheduling sits outside the try, so a failed poll does not end the loop; it
                // stops only when onDestroy removes the callbacks.
                mHandler.postDelayed(this, 2000);
            }
        };

        // The loop starts only when a player exists at this point; if Abstract.mediaPlayer is null
        // now, this activity never starts polling.
        if (Abstract.mediaPlayer != null) {
            myRunnable.run();
        }

        try {

            // setProgressTintList exists only from API 21 (LOLLIPOP), so older devices keep the
            // default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar1.setProgressTintList(ColorStateList.valueOf(Color.RED));
            }

            MediaPlayer media = Abstract.mediaPlayer;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }

        ImageView imageButtons = (ImageView) findViewById(R.id.imageButtons);
        imageButtons.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                Intent setting = new Intent(PlayList.this, MySettings.class);
                startActivity(setting);
            }
        });


        // The mini player bar appears only when playback was started from this screen or the wish
        // list. Its thumbnail is decoded from the file path stored under "thumb"; if no path is
        // stored, the bar keeps the visibility it has in the layout.
        if (music == 1 || WishList.music == 1) {
            if (yourPreference.getData("thumb") != null) {
                relative.setVisibility(View.VISIBLE);
                titless.setText(yourPreference.getData("currentTrack"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String pth = yourPreference.getData("thumb");
                final Bitmap bitmap = BitmapFactory.decodeFile(pth, options);
                songThumb.setImageBitmap(bitmap);
            }
        } else {
            relative.setVisibility(View.GONE);
        }
        // The sidebar icon opens the options popup anchored to itself.
        final ImageView anchor = (ImageView) findViewById(R.id.iv_sidebar);
        anchor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopup(anchor);
            }
        });

        iv_previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    // The active source is chosen by the music flags in order: wish list first,
                    // then download list, otherwise the album adapter. The album branch loads the
                    // thumbnail from the stored path instead of from adapter.thumbFile.
                    if (WishList.music == 1) {

                        // Each branch decodes the new thumbnail as ARGB_8888 and sets the title
                        // from "currentTrack" after the adapter's onPrevious has run; only an
                        // IOException from that call is caught.
                        WishListCustomArrayAdapter.onPrevious();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        final Bitmap bitmap = BitmapFactory.decodeFile(WishListCustomArrayAdapter.thumbFile.getAbsolutePath(),
                                options);
                        songThumb.setImageBitmap(bitmap);

                        titless.setText(yourPreference.getData("currentTrack"));

                    } else if (DownList.music == 1) {

                        DownloadAdapter.onPrevious();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        final Bitmap bitmap = BitmapFactory.decodeFile(DownloadAdapter.thumbFile.getAbsolutePath(),
                                options);
                        songThumb.setImageBitmap(bitmap);

                        titless.setText(yourPreference.getData("currentTrack"));
                    } else {
                        MyCustomArrayAdapter.onPrevious();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String pth = yourPreference.getData("thumb");
                        final Bitmap bitmap = BitmapFactory.decodeFile(pth, options);
                        songThumb.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        iv_next = (ImageView) findViewById(R.id.iv_nexti);
        iv_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    // The current player is released before the adapter, picked by the same flag
                    // order as for previous, moves to the next track.
                    if (Abstract.mediaPlayer != null) {
                        Abstract.mediaPlayer.release();
                    }
                    if (WishList.music == 1) {
                        WishListCustomArrayAdapter.onNext();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        final Bitmap bitmap = BitmapFactory.decodeFile(WishListCustomArrayAdapter.thumbFile.getAbsolutePath(),
                                options);
                        songThumb.setImageBitmap(bitmap);

                        titless.setText(yourPreference.getData("currentTrack"));
                    } else if (DownList.music == 1) {

                        DownloadAdapter.onNext();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        final Bitmap bitmap = BitmapFactory.decodeFile(DownloadAdapter.thumbFile.getAbsolutePath(),
                                options);
                        songThumb.setImageBitmap(bitmap);

                        titless.setText(yourPreference.getData("currentTrack"));
                    } else {
                        MyCustomArrayAdapter.onNext();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String pth = yourPreference.getData("thumb");
                        final Bitmap bitmap = BitmapFactory.decodeFile(pth, options);
                        songThumb.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // The play button toggles between playing and paused through playOrpause.
        iv_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                playOrpause();
            }
        });

        // The header text comes from the "nam" preference, and the small back image from a file in
        // the cache directory named by "imag". A missing "imag" makes new File(cacheDir, null)
        // throw NullPointerException, which the catch absorbs, leaving the default image.
        try {
            yourPreference = YourPreference.getInstance(PlayList.this);
            String nam = yourPreference.getData("nam");
            iv_text_back.setText(nam);
            String img = yourPreference.getData("imag");

            File cacheDir = getCacheDir();
            File cachedFile = new File(cacheDir, img);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapArtistCachedImage = BitmapFactory.decodeFile(cachedFile.getAbsolutePath(), options);
            if (bitmapArtistCachedImage != null) {
                // Scaled to a 40 by 40 pixel thumbnail without filtering; a missing or undecodable
                // file leaves the view unchanged.
                iv_back.setImageBitmap(Bitmap.createScaledBitmap(bitmapArtistCachedImage, 40, 40, false));
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Abstract.albumCover, the cover tapped on the home screen, replaces the cached image when
        // there is one; otherwise the cached image stays.
        if (Abstract.albumCover != null) {
            iv_back.setImageDrawable(Abstract.albumCover);
        }

        mImageViewArtistProfile.setImageBitmap(Abstract.currentTrackImage);
        // Blur is tried with radius 3, then 2, then 1; if every attempt returns null, the
        // background shows the unblurred track image.
        Bitmap bit = BlurImage.getBlurEffect(Abstract.currentTrackImage, 3);
        if (bit == null) {
            bit = BlurImage.getBlurEffect(Abstract.currentTrackImage, 2);
        }
        if (bit == null) {
            bit = BlurImage.getBlurEffect(Abstract.currentTrackImage, 1);
        }

        if (bit != null) {
            mImageViewArtistBK.setImageBitmap(bit);
        } else {
            mImageViewArtistBK.setImageBitmap(Abstract.currentTrackImage);
        }

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        yourPreference = YourPreference.getInstance(PlayList.this);

        // An explicit album id passed in the intent overrides the one from the offline task, which
        // then leaves it as it is.
        if (getIntent().getStringExtra("intent") != null) {
            albumid_received = getIntent().getStringExtra("intent");
            iv_text_back.setText("BILAL DAWAH");
        }

        Log.i("Playlist.onCreate", "Id of Artist Received: " + albumid_received);


        // Waits 1.5 seconds after onCreate(), and with no album in the intent until the album list
        // has been fetched, so the Album ID is available before loading the tracks
        Timer timer = new Timer();
        // TimerTask.run executes on the Timer's own background thread, so albumsTask.get() blocks
        // that thread and not the UI; the list work is posted back with runOnUiThread because
        // views may only be touched on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getIntent().getStringExtra("intent") == null) {
                    try {
                        // get() waits for the album task's background work; any exception from it,
                        // interruption included, is logged and the load goes ahead with whatever
                        // albumid_received holds.
                        albumsTask.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PlayList.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("Playlist.java OFFLINE", "Artist name Received: " + album_title_received);
                        Log.e("Playlist.java OFFLINE", "Album ID: " + albumid_received);

                        // When online, a fresh request runs alongside the cache load below; the
                        // cached list is shown first, and the reply later replaces the adapter.
                        if (ConnectionDetector.Isconnected(PlayList.this)) {
                            new OnlineTracksServices(albumid_received).execute();
                        }

                        // In any case plalistDetail needs to be updated.
                        if (yourPreference.getDAtaArrayCurrentList("Album_tracks" + albumid_received) != null) {
                            plaListDetai = yourPreference.getDAtaArrayCurrentList("Album_tracks" + albumid_received);
                            Log.e("Playlist.java OFFLINE", "Offline songs downloaded: " + mPlayListyDetailsOffline.size());

                            for (int i = 0; i < plaListDetai.size(); i++) {
                                Log.i("Playlist.java OFFLINE", (i + 1) + "--> " + "Track ID: " + plaListDetai.get(i).getTrack_id());
                            }
                            // The header takes the artist and album title from the first track; an
                            // empty cached list shows the same toast as a missing one.
                            if (plaListDetai.size() > 0) {
                                mTextViewArtistName.setText(plaListDetai.get(0).getArtist_name());
                                iv_text_back.setText(plaListDetai.get(0).getAlbum_title());

                                MyCustomArrayAdapter adpter = new MyCustomArrayAdapter(PlayList.this, plaListDetai, list);
                                list.setAdapter(adpter);
                                adpter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getApplicationContext(), "Tracks are not available for selected Album.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Tracks are not available for selected Album.", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

            }
        }, 1500);
        // With a track already playing, the mini player title is filled from the stored
        // "currentTrack".
        if (Abstract.mediaPlayer.isPlaying()) {
            songTitleSet();
        }
    }


    // Startup work: offline album and track caches, storage permissions, GCM registration and ads.
    private void loadSplashCode() {

        yourPreference = YourPreference.getInstance(PlayList.this);
        // The OfflineDownload executed flag is reset to false before the two caching tasks start.
        yourPreference.saveDataboolean(OfflineDownload.KEY_OFFLINE_EXECUTED, false);
        // THREAD_POOL_EXECUTOR lets the album and track tasks run in parallel instead of queuing
        // on AsyncTask's serial default executor; the album task is kept in albumsTask for the
        // timer in onCreate.
        albumsTask = new StoreOFflineSingleArtist().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new StoreOfflineSingleArtistTrack().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // for permissionNo. 1, 2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later each storage permission is checked and, when missing, requested
            // through MarshMallowPermission; the requests are asynchronous, so this method
            // continues at once.
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            }
            if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
                marshMallowPermission.requestPermissionForReadExternalStorage();
            }
        }
        // for permission no. 3
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A direct WRITE_EXTERNAL_STORAGE request with REQUEST_WRITE_STORAGE as its request
            // code, made only when the permission is not granted.
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE);

            }

        } else {
            // Before M, storage permissions are granted at install, so the folder can be created
            // at once.
            makedir();
        }


        makedir();

        //GCm registration code
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            regid = getRegistrationId(getApplicationContext());

            // An empty id means no stored registration or an app version change; RegisterApp then
            // runs with the current versionCode.
            if (regid.isEmpty()) {

                new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext())).execute();
            }
        } else {
            Log.e(TAG, "No valid Google Play Services APK found.");
        }

        //Ad Part
        enableAd();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the Play
     * services dialog, any other error finishes this activity, and both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // A missing key reads as the empty string, and the empty string is what loadSplashCode
        // tests with isEmpty().
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        Log.e("Oncreate", "Registration ID: " + registrationId);
        if (registrationId.isEmpty()) {
            Log.e(TAG, "Registration not found.");
            registrationId = "";
        } else {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            // A registration stored without a version reads as Integer.MIN_VALUE and therefore
            // counts as outdated unless the versionCode equals that value.
            int currentVersion = getAppVersion(getApplicationContext());
            if (registeredVersion != currentVersion) {
                Log.i("Splash_Activity getRegistrationId()", "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }
    /**
     * Registration data lives in a private preference file named after this class's simple name,
     * "PlayList", apart from the YourPreference store.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(PlayList.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Reads this package's versionCode; the checked NameNotFoundException is rethrown as a
     * RuntimeException, so callers need no handling of their own.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Creates a "Bilal Audio" folder at the external storage root when it is absent, first
     * requesting storage permissions on M and later. The permission requests return at once, so
     * mkdir runs whatever the user later answers.
     */
    public void makedir() {
        Toast.makeText(getApplicationContext(), "mkdir called", Toast.LENGTH_SHORT);
        File mydir = new File(Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio");
        if (!mydir.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                    marshMallowPermission.requestPermissionForExternalStorage();
                }
                if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
                    marshMallowPermission.requestPermissionForReadExternalStorage();
                }
            }

            // for permission no. 3
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);

                }

            }
            mydir.mkdir();
            if (mydir.mkdir()) {
            } else if (mydir.mkdir()) {
            }
        }

    }


    /**
     * The banner ad loads at once. The interstitial gets its unit id from resources, and one
     * request object is built here and passed to every load made by the countdown.
     */
    private void enableAd() {
        adView = (AdView) findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);

        //full screen add
        fullScreenAdd = new InterstitialAd(PlayList.this);
        fullScreenAdd.setAdUnitId(getString((R.string.interstitial_ad_unit)));
        fullScreenAdRequest = new AdRequest.Builder().build();
        // 100,000,000 ms total with a 120,000 ms interval: onTick fires about every two minutes
        // for roughly 27.8 hours, and each tick loads and shows the interstitial.
        mTimerFullScreenAd = new CounterClass(100000000, 120000);
        mTimerFullScreenAd.start();
    }

    //**********************functions Related to services ************************

    public void startService() {
        // Sends the startforeground action to HelperActivity through startService, and only while
        // a player exists; playOrpause sends the same intent after each toggle.
        if (Abstract.mediaPlayer != null) {
            Intent serviceIntent = new Intent(this, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(serviceIntent);
        }
    }

    /**
     * Posts a custom-layout notification that cannot be cleared and reopens this activity when
     * tapped. It always uses notification id 1, so each call replaces the one before.
     */
    @SuppressLint("NewApi")
    public void setNotification(String title) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.main2, null, System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        Intent notificationIntent = new Intent(this, PlayList.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        // FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        Intent switchIntent = new Intent(this, AudioPlayerBroadcastReceiver.class);
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, 0);
        contentView.setOnClickPendingIntent(R.id.play_pause, pendingSwitchIntent);
        Intent intent = new Intent("android.com.roshan.bilal.ACTION_PLAY");
        Intent intent2 = new Intent("android.com.roshan.bilal.ACTION_PAUSE");
        Intent intent3 = new Intent("android.com.roshan.bilal.ACTION_NEXT");
        Intent intent4 = new Intent("android.com.roshan.bilal.ACTION_PREVIOUS");
        // All four broadcasts share request code 100 and flags 0; they are still distinct
        // PendingIntents because their actions differ, and PendingIntent matching compares
        // actions.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intent, 0);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 100, intent2, 0);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, 100, intent3, 0);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(this, 100, intent4, 0);
        // The buttons are bound before notify(), so the posted notification holds these click
        // handlers.
        contentView.setOnClickPendingIntent(R.id.iv_playi, pendingIntent);
        contentView.setOnClickPendingIntent(R.id.iv_nextii, pendingIntent3);
        contentView.setOnClickPendingIntent(R.id.iv_previi, pendingIntent4);
        mNotificationManager.notify(1, notification);
    }

//**************************************************************************************************************

    @Override
    protected void onPause() {
        // On each pause the shared track list is reloaded from the cache of the current album, so
        // static readers see the version last saved; the rest only logs the stored details.
        super.onPause();
        Log.e("onPause", "Artist name Received: " + album_title_received);
        Log.e("onPause", "Album ID: " + albumid_received);


        if (yourPreference.getDAtaArrayCurrentList("Album_tracks" + albumid_received) != null) {
            plaListDetai = yourPreference.getDAtaArrayCurrentList("Album_tracks" + albumid_received);
            Log.e("onPause", "Offline songs downloaded: " + plaListDetai.size());
        }

        Log.e("onpause", "Album detail stored: " + yourPreference.getDataAlbumDetail("albumdetails"));
        Log.e("onpause", "Tracks detail stored: " + yourPreference.getTracksDetails("Album_tracks"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on mHandler, which ends the
        // polling loop started in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimerFullScreenAd != null) {
            mTimerFullScreenAd.cancel();
        }
    }

    /**
     * Static hook for adapters: marks that playback started here and shows the mini player bar. It
     * needs onCreate to have set relative.
     */
    public static void showMiniPlayer() {
        music = 1;
        if (relative.getVisibility() == View.GONE) {
            relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses a playing player or starts a paused one and swaps the icon to match, then sends the
     * startforeground action to HelperActivity. A null player throws before the intent is built,
     * and the exception is only logged.
     */
    public void playOrpause() {

        try {
            if (Abstract.mediaPlayer.isPlaying()) {
                iv_play.setImageResource(R.drawable.ic_play);
                Abstract.mediaPlayer.pause();
            } else {
                iv_play.setImageResource(R.drawable.ic_pause);
                Abstract.mediaPlayer.start();

            }
            Intent serviceIntent = new Intent(PlayList.this, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(serviceIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thumbnail first gets the placeholder, then the file at MyCustomArrayAdapter.thumbFile if
     * that file exists and decodes. A missing or unreadable file leaves the placeholder.
     */
    public static void onPlays() {
        songThumb.setImageResource(R.drawable.music_backg);

        // The bitmap starts null, so a null thumbFile, a missing file or a decoding exception all
        // end with the placeholder image.
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            if (MyCustomArrayAdapter.thumbFile != null) {
                Log.i("PlayList.java Image absolutePath", MyCustomArrayAdapter.thumbFile.getAbsolutePath());
                File imgFile = new File(MyCustomArrayAdapter.thumbFile.getAbsolutePath());
                if (imgFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile.getAbsolutePath(), options);
                }
            }
        } catch (Exception e) {
            Log.e("Wishlist onPlays()", "Bitmap can not loaded");
            e.printStackTrace();
        }
        if (bitmap == null) {
            songThumb.setImageResource(R.drawable.music_backg);
        } else {
            songThumb.setImageBitmap(bitmap);
        }
    }

    /**
     * Static hook that gives the wish-list heart the filled background; it needs onCreate to have
     * set iv_top_slider.
     */
    public static void wishAdd() {
        iv_top_slider.setBackgroundResource(R.drawable.favlove);
    }


    public static void wishDel() {
        iv_play.setBackgroundResource(R.drawable.hearts_);

    }

    /**
     * Reads the current title from the "currentTrack" preference into the mini player title.
     */
    public void songTitleSet() {
        yourPreference = YourPreference.getInstance(PlayList.this);
        Log.e("Playlist songTitleSet()", "Current Title of Song: " + yourPreference.getData("currentTrack"));
        titless.setText(yourPreference.getData("currentTrack"));
    }

    /**
     * Builds the options popup each time it opens, setting the repeat, shuffle and favorite icons
     * from the shared Abstract flags before it is shown.
     */
    public void showPopup(View v) {
        IconizedMenu popup = new IconizedMenu(this, v);
        //makes the menuicons visible
        MenuInflater inflater = popup.getMenuInflater();
        //inflates the menu
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        yourPreference = YourPreference.getInstance(ctx);
        // The current track counts as a favorite when its id is in the stored wished set; with no
        // stored set, Abstract.favorite keeps its previous value.
        if (yourPreference.getDataSet("tracksWished") != null) {
            if (yourPreference.getDataSet("tracksWished").contains(Abstract.favoriteTrack)) {
                Abstract.favorite = 1;
            } else {
                //it means current song is not a favorite song.
                Abstract.favorite = 0;
            }
        }

        // Repeat and shuffle each show a highlighted icon when their flag is 1.
        if (Abstract.Prepeat == 1) {
            popup.getMenu().findItem(R.id.repeat).setIcon(R.drawable.ic_repeatr);
        } else {
            popup.getMenu().findItem(R.id.repeat).setIcon(R.drawable.ic_repeat);
        }
        if (Abstract.Pshuffle == 1) {
            popup.getMenu().findItem(R.id.shuffle).setIcon(R.drawable.ic_shuffler);
        } else {
            popup.getMenu().findItem(R.id.shuffle).setIcon(R.drawable.ic_shuffle);
        }
        if (Abstract.favorite == 1) {
            popup.getMenu().findItem(R.id.favorite).setIcon(R.drawable.favlove);
        } else {
            popup.getMenu().findItem(R.id.favorite).setIcon(R.drawable.hearts_);
        }

        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // getOrder() identifies which menu item was clicked.

                if (item.getOrder() == 1) {
                    // Repeat and shuffle exclude each other: turning one on turns the other off,
                    // while turning one off leaves the other as it is.
                    if (Abstract.Prepeat == 0) {
                        Abstract.Prepeat = 1;
                        Abstract.Pshuffle = 0;
                    } else {
                        Abstract.Prepeat = 0;
                    }
                }

                if (item.getOrder() == 2) {
                    if (Abstract.Pshuffle == 0) {
                        Abstract.Pshuffle = 1;
                        Abstract.Prepeat = 0;
                    } else {
                        Abstract.Pshuffle = 0;
                    }
                }

                if (item.getOrder() == 3) {

                    try {

                        // Rebuilds the list from "currentLists" with the adapter of the active
                        // source; the download branch reads the same key through
                        // getDataArrayListWishListDetail. Any NullPointerException in this block
                        // is logged and the item stays visible, since setVisible(false) runs only
                        // after the adapter is in place.
                        if (WishList.music == 1) {
                            WishListCustomArrayAdapter mc = new WishListCustomArrayAdapter(PlayList.this,
                                    yourPreference.getDAtaArrayCurrentList("currentLists"), list);
                            list.setAdapter(mc);
                            mc.notifyDataSetChanged();
                        } else if (DownList.music == 1) {

                            DownloadAdapter da = new DownloadAdapter(PlayList.this,
                                    yourPreference.getDataArrayListWishListDetail("currentLists"), list);
                            list.setAdapter(da);
                            da.notifyDataSetChanged();
                        } else {
                            MyCustomArrayAdapter ma = new MyCustomArrayAdapter(PlayList.this,
                                    yourPreference.getDAtaArrayCurrentList("currentLists"), list);
                            list.setAdapter(ma);
                            ma.notifyDataSetChanged();
                        }
                        item.setVisible(false);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                if (item.getOrder() == 4) {
                    // Shares a plain-text message whose Play Store link is built from this app's
                    // package name.
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_SEND);
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    it.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + url);
                    it.setType("text/plain");
                    startActivity(it);
                }
                if (item.getOrder() == 5) {

                    if (WishList.music == 1)//condition to check if current playlist is Wishlist
                    {
                        // The adapter picked by the music flags toggles the favorite; the heart at
                        // the top is then refreshed from the stored set.
                        WishListCustomArrayAdapter.favorite();
                    } else if (DownList.music == 1)//condition to check if current playlist is Downloadlist
                    {
                        DownloadAdapter.favorite();
                    } else //current playlist is Playlist
                    {
                        MyCustomArrayAdapter.favorite();
                    }

                    yourPreference = YourPreference.getInstance(PlayList.this);
                    tracksWished = yourPreference.getDataSet("tracksWished");
                    try {
                        // The set read back is given the sentinel, so a single real wished track
                        // shows the filled heart. A null set throws, and the catch absorbs it.
                        tracksWished.add("-1");
                        if (tracksWished.size() > 1) {
                            iv_top_slider.setImageResource(R.drawable.favlove);
                        } else {
                            iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
                // Every item returns true, so each click counts as handled.
                return true;
            }
        });

        popup.show();
    }

    private void setIconAccordinglly() {

    }

    /**
     * Attaches prepared, completion and buffering listeners to the shared player before calling
     * prepareAsync; the listeners drive the progress bar from then on.
     */
    public void playMp3() {
        final MediaPlayer mediaPlayer = Abstract.mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback on preparation only if it is not already playing, and resets the
                // progress to 0 of a maximum of 100.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    progressBar1.setProgress(0);
                    progressBar1.setMax(100);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the player is reset and both the progress and the buffering bar
                // return to zero.
                mediaPlayer.reset();
                progressBar1.setProgress(0);
                progressBar1.setSecondaryProgress(0);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The buffering percent fills the secondary progress on the same 0 to 100 scale as
                // the playback progress.
                progressBar1.setSecondaryProgress(percent);
                if (percent == 100 || percent <= progressBar1.getProgress()) {
                }
            }
        });
        mediaPlayer.reset();
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Duration of the shared player in milliseconds as a double; it needs Abstract.mediaPlayer to
     * be non-null.
     */
    public static double duration() {
        return (double) Abstract.mediaPlayer.getDuration();
    }

    private void setShareIntent(Intent shareIntent) {
        // Forwards the intent only when a share provider has been assigned; with none, the call
        // does nothing.
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    private ShareActionProvider mShareActionProvider;

    // Code related to download files*********************************************

    public static void runDownloading() {
        // Downloads the track at MyCustomArrayAdapter.positions in that adapter's static list,
        // with a URL made of Urls.main plus the track's file path and the song title as name; the
        // adapter must have set context, list and positions first.
        new DownloadFile(MyCustomArrayAdapter.context,
                Urls.main + MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getFile(),
                MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getSong_title()).execute();
    }

    /**
     * Called with the saved path when a download finishes. It marks the track at
     * MyCustomArrayAdapter.positions complete and refreshes the list, which must be showing a
     * MyCustomArrayAdapter for the cast to hold, then appends the track to the offline list and
     * saves it under "offlineSongs" for onCreate to restore.
     */
    public static void DownloadComplete(String downloadFilePath) {
        MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).setDownloadComplete(true);
        MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).setOfflineFilePath(downloadFilePath);
        ((MyCustomArrayAdapter) list.getAdapter()).notifyDataSetChanged();
        // No check for an existing entry is made, so a track whose download completes twice
        // appears twice in the offline list.
        mPlayListyDetailsOffline.add(MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions));
        mPlayListyDetailsOffline.get(mPlayListyDetailsOffline.size() - 1).setOfflineFilePath(downloadFilePath);

        yourPreference.saveDAtaArrayCurrentList("offlineSongs", mPlayListyDetailsOffline);
        Log.e("Playlist.java DownloadComplete() ", "Offline songs downloaded: " + mPlayListyDetailsOffline.size());
        // Logs every offline entry, field by field, after the save.
        for (int i = 0; i < mPlayListyDetailsOffline.size(); i++) {
            Log.i("Playlist.java DownloadComplete()", "Track ID: " + mPlayListyDetailsOffline.get(i).getTrack_id());
            Log.i("Playlist.java DownloadComplete()", "Album ID: " + mPlayListyDetailsOffline.get(i).getAlbum_id());
            Log.i("Playlist.java DownloadComplete()", "SongTitle: " + mPlayListyDetailsOffline.get(i).getSong_title());
            Log.i("Playlist.java DownloadComplete()", "Song file: " + mPlayListyDetailsOffline.get(i).getFile());
            Log.i("Playlist.java DownloadComplete()", "Album Title: " + mPlayListyDetailsOffline.get(i).getAlbum_title());
            Log.i("Playlist.java OFFLINE", "Artist: " + mPlayListyDetailsOffline.get(i).getArtist_name());
            Log.i("Playlist.java OFFLINE", "Song Offline filepath: " + mPlayListyDetailsOffline.get(i).getOfflineFilePath());
            Log.i("Playlist.java OFFLINE", "isDownload: " + mPlayListyDetailsOffline.get(i).isDownload());
            Log.i("Playlist.java OFFLINE", "isDownloadComplete: " + mPlayListyDetailsOffline.get(i).isDownloadComplete());
        }

    }


    /**
     * Posts the album id to the track endpoint off the UI thread. On status "1" it rebuilds
     * plaListDetai, caches it under the album id from the reply, shows it, and loads the album
     * photo into the header.
     */
    private class OnlineTracksServices extends AsyncTask<String, Void, String> {
        private String url = Urls.main + Urls.get_track;
        private String id = null;
        private String charachter = null;
        private String response = null;

        public OnlineTracksServices(String id) {
            Log.i("respose", "OnlineTracksServices: ID: " + id);
            this.id = id;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                // accumulate on an empty object just stores the value, so for id "7" the body sent
                // is {"id":"7"}.
                json.accumulate("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msgJson = json.toString();
            Log.i("Play list respose", msgJson);
            Log.i("Play list respose", "Sending json: " + json);
            try {
                // Any exception from the HTTP call becomes a null result, which onPostExecute
                // skips.
                response = WebHandler.callByPost(msgJson, url);
                Log.i("respose", "OnlineTracksServices: Response: " + response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                return response;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("onPostExecute Json Result", "OnlineTracksServices response: " + result);
            if (result != null) {
                String status;
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    // Status "1" rebuilds the list, status "0" only logs, and any other status
                    // does nothing.
                    if (status.equalsIgnoreCase("1")) {
                        try {

                            // The list is replaced before parsing. A JSONException partway leaves
                            // the tracks parsed so far; they are still shown below but not cached,
                            // because the save comes last inside the same try.
                            plaListDetai = new ArrayList<PlayListyDetail>();
                            // The album id, title and photo from album_data are copied onto every
                            // track built in the loop.
                            String album_id = jsonObject.getJSONObject("album_data").getString("album_id");
                            String album_title = jsonObject.getJSONObject("album_data").getString("album_title");
                            String album_photo = jsonObject.getJSONObject("album_data").getString("album_photo");

                            // "success" holds the track array, which is read as a string and
                            // parsed separately.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("success"));
                            Log.i("Json Array result", jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String track_id = json.getString("track_id");
                                String song_title = json.getString("song_title");
                                String songUrl = json.getString("file");
                                String filesize = json.getString("size");

                                String artists = json.getString("artist_name");


                                // isWish is included for wish List functionality.
                                boolean wish = false, down = false, downaComplete = false;
                                // The stored sets are read again for every track, so each track is
                                // checked against the current saved state.
                                yourPreference = YourPreference.getInstance(PlayList.this);

                                if (yourPreference.getDataSet("tracksWished") != null) {
                                    tracksWished = yourPreference.getDataSet("tracksWished");
                                }
                                // For adding an element which is consistently less than the values of trackID.
                                tracksWished.add("-1");

                                if (yourPreference.getDataSet("downloads") != null) {
                                    download = yourPreference.getDataSet("downloads");
                                }
                                download.add("-1");

                                // Example: a stored wished set {"12","40"} plus "-1" has size 3,
                                // so the heart is filled and track "40" gets wish=true; an empty
                                // or missing set has size 1, giving the outline heart with wish
                                // left false.
                                if (tracksWished.size() > 1) {
                                    iv_top_slider.setImageResource(R.drawable.favlove);
                                    if (tracksWished.contains(track_id)) {
                                        wish = true;
                                    } else {
                                        wish = false;
                                    }
                                } else {
                                    iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                                }

                                // A track id found in the downloads set sets both download flags;
                                // the green icon shows whenever the set holds at least one real id
                                // besides the sentinel.
                                if (download.size() > 1) {
                                    downBar.setImageResource(R.drawable.downloadg);

                                    if (download.contains(track_id)) {
                                        down = true;
                                        downaComplete = true;
                                    } else {
                                        down = false;//while making a fresh list, if track_id is not preasent in download list we have to make it fale.
                                        downaComplete = false;
                                    }
                                } else {
                                    downBar.setImageResource(R.drawable.download);
                                }


                                PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                                mPlayListyDetail.setTrack_id(track_id);
                                mPlayListyDetail.setAlbum_id(album_id);
                                mPlayListyDetail.setSong_title(song_title);
                                mPlayListyDetail.setFile(songUrl);
                                mPlayListyDetail.setFileSize(filesize);
                                mPlayListyDetail.setAlbum_title(album_title);
                                mPlayListyDetail.setArtist_name(artists);
                                mPlayListyDetail.setAlbum_photo(album_photo);
                                mPlayListyDetail.setWish(wish);
                                mPlayListyDetail.setDownload(down);
                                mPlayListyDetail.setDownloadComplete(downaComplete);
                                plaListDetai.add(mPlayListyDetail);

                            }
                            // Saved under the album id from the reply, the same key the timer in
                            // onCreate and onPause read back.
                            yourPreference.saveDAtaArrayCurrentList("Album_tracks" + album_id, plaListDetai);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The tracks are appended to BilalConstants.playListyDetails rather than
                        // replacing its contents.
                        BilalConstants.playListyDetails.addAll(plaListDetai);
                        MyCustomArrayAdapter adpter = new MyCustomArrayAdapter(PlayList.this, plaListDetai, list);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();

                        try {
                            if (swipeContainer != null) {
                                swipeContainer.setRefreshing(false);
                            }

                            // get(0) throws IndexOutOfBoundsException on an empty track list,
                            // which is caught below, so an album with zero tracks shows no header.
                            mTextViewArtistName.setText(plaListDetai.get(0).getArtist_name());
                            iv_text_back.setText(plaListDetai.get(0).getAlbum_title());
                            mImageViewArtistProfile.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
                            mImageViewArtistBK.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
                            // Picasso loads the album photo into the profile image and the
                            // background. On success the background is replaced with a radius-2
                            // blur of the profile image's bitmap; a failed load leaves the
                            // background as it was.
                            Picasso.with(getApplicationContext()).load(Urls.main + plaListDetai.get(0).getAlbum_photo()).into(mImageViewArtistProfile);
                            Picasso.with(getApplicationContext()).load(Urls.main + plaListDetai.get(0).getAlbum_photo()).into(mImageViewArtistBK, new Callback() {

                                @Override
                                public void onSuccess() {
                                    Bitmap bit = BlurImage.getBlurEffect(((BitmapDrawable) mImageViewArtistProfile.getDrawable()).getBitmap(), 2);
                                    if (bit == null) {
                                        bit = BlurImage.getBlurEffect(((BitmapDrawable) mImageViewArtistProfile.getDrawable()).getBitmap(), 2);
                                    }
                                    if (bit == null) {
                                        bit = BlurImage.getBlurEffect(((BitmapDrawable) mImageViewArtistProfile.getDrawable()).getBitmap(), 2);
                                    }
                                    mImageViewArtistBK.setImageBitmap(bit);
                                }

                                @Override
                                public void onError() {

                                }
                            });

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        try {
                            Log.e("Playlist.java OnlineTracksServices ", "Data is not available");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends the same request and parses it like OnlineTracksServices, but shows the loaddd overlay
     * while it runs. It does not cache the tracks, leaves iv_text_back unchanged, and on status
     * "0" shows a toast and closes the activity.
     */
    private class RetrivefriendList extends AsyncTask<String, Void, String> {
        private String url = Urls.main + Urls.get_track;
        private String id = null;
        private String charachter = null;
        private String response = null;

        public RetrivefriendList(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {

            // The overlay is hidden again as the first view change in onPostExecute.
            loaddd.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                json.accumulate("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msgJson = json.toString();
            Log.i("Play list respose", msgJson);
            Log.i("Play list respose", "Sending json: " + json);
            try {
                response = WebHandler.callByPost(msgJson, url);
                Log.i("respose", response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                return response;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is replaced before the result is checked, so even a null result leaves
            // plaListDetai empty.
            plaListDetai = new ArrayList<PlayListyDetail>();
            JSONObject jsonObject = null;
            String status = null;
            loaddd.setVisibility(View.GONE);


            Log.i("onPostExecute Json Result", result);
            if (result != null) {
                try {
                    // A parse failure leaves status and jsonObject null; the equalsIgnoreCase call
                    // below then throws NullPointerException, caught by the outer handler, and
                    // nothing more happens.
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (status.equalsIgnoreCase("1")) {
                        try {

                            String album_id = jsonObject.getJSONObject("album_data").getString("album_id");
                            String album_title = jsonObject.getJSONObject("album_data").getString("album_title");
                            String album_photo = jsonObject.getJSONObject("album_data").getString("album_photo");
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("success"));
                            Log.i("Json Array result", jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String track_id = json.getString("track_id");
                                String song_title = json.getString("song_title");
                                String songUrl = json.getString("file");
                                String filesize = json.getString("size");

                                String artists = json.getString("artist_name");


                                // isWish is included for wish List functionality.
                                boolean wish = false, down = false, downaComplete = false;
                                yourPreference = YourPreference.getInstance(PlayList.this);

                                if (yourPreference.getDataSet("tracksWished") != null) {
                                    tracksWished = yourPreference.getDataSet("tracksWished");
                                }
                                // For adding an element which is consistently less than the values of trackID.
                                tracksWished.add("-1");

                                if (yourPreference.getDataSet("downloads") != null) {
                                    download = yourPreference.getDataSet("downloads");
                                }
                                download.add("-1");

                                if (tracksWished.size() > 1) {
                                    iv_top_slider.setImageResource(R.drawable.favlove);
                                    if (tracksWished.contains(track_id)) {
                                        wish = true;
                                    } else {
                                        wish = false;
                                    }
                                } else {
                                    iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                                }

                                if (download.size() > 1) {
                                    downBar.setImageResource(R.drawable.downloadg);

                                    if (download.contains(track_id)) {
                                        down = true;
                                        downaComplete = true;
                                    } else {
                                        down = false;//while making a fresh list, if track_id is not preasent in download list we have to make it fale.
                                        downaComplete = false;
                                    }
                                } else {
                                    downBar.setImageResource(R.drawable.download);
                                }


                                PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                                mPlayListyDetail.setTrack_id(track_id);
                                mPlayListyDetail.setAlbum_id(album_id);
                                mPlayListyDetail.setSong_title(song_title);
                                mPlayListyDetail.setFile(songUrl);
                                mPlayListyDetail.setFileSize(filesize);
                                mPlayListyDetail.setAlbum_title(album_title);
                                mPlayListyDetail.setArtist_name(artists);
                                mPlayListyDetail.setAlbum_photo(album_photo);
                                mPlayListyDetail.setWish(wish);
                                mPlayListyDetail.setDownload(down);
                                mPlayListyDetail.setDownloadComplete(downaComplete);

                                plaListDetai.add(mPlayListyDetail);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        BilalConstants.playListyDetails.addAll(plaListDetai);
                        MyCustomArrayAdapter adpter = new MyCustomArrayAdapter(PlayList.this, plaListDetai, list);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();

                        try {
                            if (swipeContainer != null) {
                                swipeContainer.setRefreshing(false);
                            }

                            // An empty track list throws IndexOutOfBoundsException here, caught
                            // below, so the header and images stay unchanged.
                            mTextViewArtistName.setText(plaListDetai.get(0).getArtist_name());
                            mImageViewArtistProfile.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
                            mImageViewArtistBK.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
                            Picasso.with(getApplicationContext()).load(Urls.main + plaListDetai.get(0).getAlbum_photo()).into(mImageViewArtistProfile);
                            Picasso.with(getApplicationContext()).load(Urls.main + plaListDetai.get(0).getAlbum_photo()).into(mImageViewArtistBK, new Callback() {

                                @Override
                                public void onSuccess() {
                                    Bitmap bit = BlurImage.getBlurEffect(((BitmapDrawable) mImageViewArtistProfile.getDrawable()).getBitmap(), 2);
                                    if (bit == null) {
                                        bit = BlurImage.getBlurEffect(((BitmapDrawable) mImageViewArtistProfile.getDrawable()).getBitmap(), 2);
                                    }
                                    if (bit == null) {
                                        bit = BlurImage.getBlurEffect(((BitmapDrawable) mImageViewArtistProfile.getDrawable()).getBitmap(), 2);
                                    }
                                    mImageViewArtistBK.setImageBitmap(bit);
                                }

                                @Override
                                public void onError() {

                                }
                            });

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        try {
                            // When the server reports no list, the user is told and the activity
                            // closes.
                            Toast.makeText(PlayList.this.getApplicationContext(), "Server could not find the list, please try again later.", Toast.LENGTH_SHORT).show();
                            PlayList.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * CountDownTimer whose every tick loads and shows the interstitial; onFinish does nothing, so
     * the ads stop once the total time has passed.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("CounterClassJordan", "Timer ticked Jordan!!");
            fullScreenAdd.loadAd(fullScreenAdRequest);
            fullScreenAdd.show();
        }

    }
    // Stores the single artist's albums offline and selects the first album as the received one.
    public class StoreOFflineSingleArtist extends AsyncTask<String, Void, String> {

        ArrayList<AlbumDetail> albumdetails = new ArrayList<AlbumDetail>();

        @Override
        protected String doInBackground(String... params) {
            // Fetches the artist's album list as a raw JSON string off the UI thread; parsing
            // happens in onPostExecute.
            return OfflineDownload.getSingleArtistAlbum();
        }

        @Override
        protected void onPostExecute(String result) {
            // Track count stored with each album, recomputed per album in the loop.
            int track_size = 0;
            final YourPreference yourPreference = YourPreference.getInstance(PlayList.this.getApplicationContext());
            if (result != null) {

                String status;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    // The success array is parsed before status is checked, so a reply without it
                    // throws JSONException and the method stops with the saved albums untouched.
                    JSONArray jsonA = new JSONArray(jsonObject.getString("success"));
                    if (status.equalsIgnoreCase("1")) {
                        // The saved album list is cleared only once a reply has parsed, so a null
                        // or failed response leaves it as it was.
                        yourPreference.saveAlbumDetials("albumdetails", null);
                        albumdetails = null;
                        albumdetails = new ArrayList<AlbumDetail>();
                        for (int i = 0; i < jsonA.length(); i++) {

                            try {
                                JSONObject json = jsonA.getJSONObject(i);
                                // The count prefers the size of the cached track list and falls
                                // back to the server's total_tracks. Example: a cached list of 9
                                // tracks yields "9" even when total_tracks says 10.
                                if (yourPreference.getDAtaArrayCurrentList("Album_tracks" + json.getString("id")) != null) {
                                    track_size = yourPreference.getDAtaArrayCurrentList("Album_tracks" + json.getString("id")).size();
                                } else {
                                    track_size = Integer.parseInt(json.getString("total_tracks"));
                                }
                                albumdetails.add(new AlbumDetail(json.getString("id"), json.getString("album_title"), json.getString("album_year"), json.getString("album_photo"), track_size + ""));
                                // The list is saved after each album, so the stored list grows by
                                // one album per pass; a JSONException on one album skips only that
                                // album.
                                yourPreference.saveAlbumDetials("albumdetails", albumdetails);
                                // With no album id in the intent, the first album in the server
                                // list becomes the received album. The first album id is stored
                                // under "ids" and then read back, so albumid_received ends up
                                // holding whatever the preference store returns for that key.
                                if (getIntent().getStringExtra("intent") == null) {
                                    albumid_received = albumdetails.get(0).getId();
                                    album_title_received = albumdetails.get(0).getAlbum_title();
                                    mAlbumDetailReceived = albumdetails.get(0);
                                    yourPreference.saveDataString("ids", albumdetails.get(0).getId());
                                    albumid_received = yourPreference.getData("ids");
                                }
                                Log.e("StoreOFflineSingleArtist ", "onPostExecute() Artist name Received: " + album_title_received);
                                Log.e("StoreOFflineSingleArtist ", "onPostExecute() Album ID: " + albumid_received);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Caches the tracks of every album of the artist. doInBackground gets one raw JSON reply per
     * album, and onPostExecute parses each with the same flag rules as OnlineTracksServices and
     * stores it under "Album_tracks" + album id, without touching any view.
     */
    private class StoreOfflineSingleArtistTrack extends AsyncTask<String, Void, String> {
        ArrayList<String> mStringsTracks;
        YourPreference yourPreference;

        @Override
        protected String doInBackground(String... params) {
            // The returned string is unused; the replies reach onPostExecute through
            // mStringsTracks, which is written on the background thread before AsyncTask runs
            // onPostExecute on the UI thread.
            mStringsTracks = OfflineDownload.getOfflineSingleArtistTracks();
            return "";
        }

        @Override
        protected void onPostExecute(String result2) {
            yourPreference = YourPreference.getInstance(PlayList.this.getApplicationContext());
            // A null reply list leaves the cache unchanged.
            if (mStringsTracks != null) {
                for (int k = 0; k < mStringsTracks.size(); k++) {
                    String result = mStringsTracks.get(k);
                    // Each album gets its own new list, so tracks of different albums never mix.
                    ArrayList<PlayListyDetail> mListTracks = new ArrayList<>();
                    Log.e("Splash_Activity StoreOfflineTracksData", "Size of Response: " + result.length());
                    Log.e("Splash_Activity StoreOfflineTracksData", "Size of Response: " + result.length());
                    Log.i("Splash_Activity StoreOfflineSingleArtistTrack", "StoreOfflineSingleArtistTrack Response: " + result);
                    try {
                        // A malformed reply throws JSONException, which is caught for that album
                        // alone, and the loop moves on to the next one.
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("1")) {
                            String album_id = jsonObject.getJSONObject("album_data").getString("album_id");
                            // An album that already has cached tracks is skipped; the albums after it
                            // are still cached.
                            if (yourPreference.getDAtaArrayCurrentList("Album_tracks" + album_id) != null && yourPreference.getDAtaArrayCurrentList("Album_tracks" + album_id).size() > 0) {
                                continue;
                            }
                            String album_title = jsonObject.getJSONObject("album_data").getString("album_title");
                            String album_photo = jsonObject.getJSONObject("album_data").getString("album_photo");

                            JSONArray jsonArray = new JSONArray(jsonObject.getString("success"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String track_id = json.getString("track_id");
                                String song_title = json.getString("song_title");
                                String songUrl = json.getString("file");
                                String filesize = json.getString("size");
                                String artists = json.getString("artist_name");

                                boolean wish = false, down = false, downaComplete = false;
                                // Fresh local sets for each track, so this task never changes the
                                // activity's tracksWished or download fields.
                                Set<String> download = new HashSet<>();
                                Set<String> tracksWished = new HashSet<>();

                                if (yourPreference.getDataSet("tracksWished") != null) {
                                    tracksWished = yourPreference.getDataSet("tracksWished");
                                }
                                // For adding an element which is consistently less than the values of trackID.
                                tracksWished.add("-1");

                                if (yourPreference.getDataSet("downloads") != null) {
                                    download = yourPreference.getDataSet("downloads");
                                }
                                download.add("-1");

                                // Same sentinel test as in the online tasks: the flags are set
                                // only when a stored set holds at least one real id, and no icon
                                // is changed here.
                                if (tracksWished.size() > 1) {
                                    if (tracksWished.contains(track_id)) {
                                        wish = true;
                                    } else {
                                        wish = false;
                                    }
                                }

                                if (download.size() > 1) {

                                    if (download.contains(track_id)) {
                                        down = true;
                                        downaComplete = true;
                                    } else {
                                        down = false;//while making a fresh list, if track_id is not preasent in download list we have to make it fale.
                                        downaComplete = false;
                                    }
                                }


                                PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                                mPlayListyDetail.setTrack_id(track_id);
                                mPlayListyDetail.setAlbum_id(album_id);
                                mPlayListyDetail.setSong_title(song_title);
                                mPlayListyDetail.setFile(songUrl);
                                mPlayListyDetail.setFileSize(filesize);
                                mPlayListyDetail.setAlbum_title(album_title);
                                mPlayListyDetail.setArtist_name(artists);
                                mPlayListyDetail.setAlbum_photo(album_photo);
                                mPlayListyDetail.setWish(wish);
                                mPlayListyDetail.setDownload(down);
                                mPlayListyDetail.setDownloadComplete(downaComplete);

                                mListTracks.add(mPlayListyDetail);
                            }
                            // Each album's tracks are saved as soon as they are parsed; albums
                            // that fail to parse leave no entry.
                            yourPreference.saveDAtaArrayCurrentList("Album_tracks" + album_id, mListTracks);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
