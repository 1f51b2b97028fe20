/*
 * Runs the main screen: an album grid plus a mini player bar whose buttons drive the shared
 * Abstract.mediaPlayer. onCreate binds the views into static fields so that static methods such as
 * onPlays and other classes can update them, then sets up ads, permissions, swipe refresh and the
 * button listeners. It shows the saved album list through DynamicView, or fetches it with
 * LongOperation or AlbumServiceOnline; both parse the reply into albumdetails, save it through
 * YourPreference and call DynamicView. playMusic plays entry music of plaListDetai, saves its URL,
 * title and cover path, and moves on to the next track when one finishes. The static music flags
 * on AlbumPlay, WishList and DownList select the track source.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.AlbumDetail;
import Model.DownloadAdapter;
import Model.DownloadModel;
import Model.MainAct;
import Model.MainModel;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;
import Model.WishListCustomArrayAdapter;
import Model.WishListDetail;

import Utils.IconizedMenu;
import Utils.MAkeDir;
import Utils.MarshMallowPermission;
import Utils.OfflineDownload;
import Utils.Urls;
import Utils.WebHandler;
import Utils.YourPreference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * The activity itself as a Context; it supplies the cache directory and, in showPopup, the
     * preference instance.
     */
    Context ctx = MainActivity.this;
    /**
     * Set only by playMusic's downloaded-track branch, to a local file path or a remote URL.
     */
    String filePath = null;
    /**
     * Track ids that playMusic checks to pick its downloaded-track branch; onCreate replaces it
     * with an empty set each time the activity is created.
     */
    public Set<String> download = null;
    /**
     * These views are static so static methods and other classes can reach them; each onCreate
     * points them at the newest activity's views.
     */
    public static ImageView iv_previous, iv_next, iv_sidebar, downBar, imageButtoBack;
    public static TextView titless;
    public static ImageView iv_top_slider, iv_play;
    /**
     * playMusic's completion listener plays the next track only while position + 1 < size; for
     * example, size 5 and position 3 plays track 4, and position 4 stops.
     */
    static int size = 0;
    /**
     * Index into plaListDetai of the track playMusic plays; the previous and next buttons move it
     * while AlbumPlay.music is 1.
     */
    public static int music = 0;
    static public ImageView downloadBar;
    public static FrameLayout frameLayout;
    static public ListView lists = null;
    static public SeekBar seekBarsss;
    /**
     * Shared album list: DynamicView replaces it with the saved copy when one exists, and both
     * AsyncTasks rebuild it from a server reply.
     */
    public static ArrayList<AlbumDetail> albumdetails = new ArrayList<>();

    /**
     * Only an alias for Abstract.mediaPlayer, set each time playOrpause runs.
     */
    public MediaPlayer mediaPlayer;
    static public ProgressBar progressBar1 = null;
    /**
     * Track list that playMusic reads by index; each entry supplies the file path, title, track id
     * and base key.
     */
    public static ArrayList<PlayListyDetail> plaListDetai = new ArrayList<>();
    /**
     * Cover file of the current album track; playMusic sets it under cacheDir and onPlays decodes
     * it.
     */
    public static File thumbFile = null;

    /**
     * Wish-listed track ids. The marker "-1" is added before the size test, so a size above 1
     * means at least one other id: {"-1"} gives size 1 and the plain heart, {"-1","42"} gives size
     * 2 and the filled heart.
     */
    public static Set<String> tracksWished = new HashSet<String>();
    /**
     * Loaded from the "downloads" preference in onCreate; a set with more than one entry selects
     * the filled download icon.
     */
    public static Set<String> downloads = new HashSet<String>();
    static public ImageView songThumb;
    /**
     * Reloaded from preferences when the download bar is tapped; playMusic scans it for the entry
     * that matches the current track.
     */
    public static Set<DownloadModel> downSong = null;
    static public ListView list = null;
    /**
     * Entry found in downSong for the current track by playMusic's downloaded branch.
     */
    WishListDetail downModel;
    AtomicInteger msgId = new AtomicInteger();
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.
    /**
     * Time in ms of the last back press; it starts at 0, so the first press always shows the
     * toast.
     */
    private long mBackPressed;
    static public ProgressBar progressBar;
    public static String id;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Built during field initialisation with this activity; onCreate uses it to check and request
     * storage permissions on API 23 and later.
     */
    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
    /**
     * Raw string of the "success" field from the most recent album reply, set by either AsyncTask.
     */
    public static String success;
    public static RelativeLayout relative;
    public static RelativeLayout loaddd;
    /**
     * The app's cache directory, set in onCreate; playMusic resolves each track's cover file
     * inside it.
     */
    public static File cacheDir;
    private static final String TAG = "GCMRelated";
    GridView gridView;
    MainAct mainAct;
     private ProgressBar progressBarrelative;
    SwipeRefreshLayout swipeContainer;
    /**
     * Holds strong references to the Picasso targets created in DynamicView, one per album on each
     * call.
     */
    List<Target> targets = new ArrayList<>();
    /**
     * Main-thread handler that runs playMusic's one-second progress loop; playMusic and onDestroy
     * clear its callbacks.
     */
    final Handler progressHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_main);
         gridView = (GridView) findViewById(R.id.gridViews);
        // The title-bar spinner stays on until one of the AsyncTasks turns it off in
        // onPostExecute.
        setProgressBarIndeterminateVisibility(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll relaxes the main thread's policy, so disk and network calls made there are
            // not flagged by StrictMode.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        MAkeDir dir=new MAkeDir(MainActivity.this);

        dir.checkDir();
        seekBarsss = (SeekBar) findViewById(R.id.seekBarsss);
        imageButtoBack = (ImageView) findViewById(R.id.imageButtoBack);
        // The back arrow is hidden on this screen.
        imageButtoBack.setVisibility(View.GONE);
        final AdView adView = (AdView) findViewById(R.id.adView);

        // Same view as iv_sidebar; the sidebar click listener uses it as the popup's anchor.
        ImageView _anchor = (ImageView) findViewById(R.id.iv_sidebar);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        frameLayout = (FrameLayout) findViewById(R.id.fooFragment);

        iv_previous = (ImageView) findViewById(R.id.iv_previ);
        iv_sidebar = (ImageView) findViewById(R.id.iv_sidebar);
        relative = (RelativeLayout) findViewById(R.id.relation);
        downBar = (ImageView) findViewById(R.id.downBar);
        loaddd = (RelativeLayout) findViewById(R.id.loaddd);
        progressBarrelative = (ProgressBar)findViewById(R.id.progressBar3);
        downloadBar = (ImageView) findViewById(R.id.downBar);
        relative = (RelativeLayout) findViewById(R.id.relation);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        titless = (TextView) findViewById(R.id.songTitless);
        imageButtons = (ImageView) findViewById(R.id.imageButtons);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
        lists = (ListView) findViewById(R.id.lists);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        final  AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Same view as lists; both static fields refer to it.
        list = (ListView) findViewById(R.id.lists);

        /*
         * ------------------------------------------Google banner ad------------------------
         */
        adView.setVisibility(View.GONE);
        // Loading starts while the banner is GONE; the listener shows it only once an ad arrives,
        // so a failed load leaves no empty space.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
//===================================GOOGLE INSTERSTITIAL==================
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // The interstitial unit id comes from a string resource.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        AdRequest adRequestInter = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequestInter);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // The interstitial is shown as soon as it loads, so it can appear over this screen
                // on each onCreate.
                mInterstitialAd.show();
            }
        });

        /**
         * Request the user to grant the storage permissions
         **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime grants exist only from API 23, so older devices skip both checks; write
            // permission is requested first, then read permission.
            if(!marshMallowPermission.checkPermissionForExternalStorage()){
                marshMallowPermission.requestPermissionForExternalStorage();
            }
            if(!marshMallowPermission.checkPermissionForReadExternalStorage()){
                marshMallowPermission.requestPermissionForReadExternalStorage();
            }
        }

        // Must be set before playMusic, which builds thumbFile inside it.
        cacheDir = ctx.getCacheDir();
        download = new HashSet<String>();
        /**
         * SWIPE LIST
         */
        // Setup refresh listener which reloads the album list
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection the spinner is stopped at once and a dialog is shown;
                // otherwise LongOperation refetches and stops the spinner in onPostExecute.
                if (!ConnectionDetector.Isconnected(MainActivity.this)) {
                    swipeContainer.setRefreshing(false);
                    ConnectionDetector cd = new ConnectionDetector(MainActivity.this);
                    cd.showAlertDialog(MainActivity.this, "No Internet Connection",
                            "You don't have internet connection. Please Connect", false);

                } else {
                    new LongOperation().execute();
                }
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        yourPreference = YourPreference.getInstance(MainActivity.this);
        iv_top_slider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The heart at the top opens the wish list screen.
                Intent intent = new Intent(MainActivity.this, WishList.class);
                startActivity(intent);

            }

        });

        // The play button stays hidden behind the loading spinner until the status loop,
        // setprogresBarpercentage or playMusic finds the player prepared.
        iv_play.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // setProgressTintList exists only from API 21; any of the listed exceptions is printed and
        // the default tint is kept.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            try {
                progressBar1.setProgressTintList(ColorStateList.valueOf(Color.RED));
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        // Chooses the download icon from the saved set; without a saved set the plain icon is
        // used.
        if (yourPreference.getDataSet("downloads") != null) {
            downloads = yourPreference.getDataSet("downloads");
            if (downloads.size() > 1) {
                downloadBar.setImageResource(R.drawable.downloadg);
            } else {
                downloadBar.setImageResource(R.drawable.download);

            }

        } else {
            downloadBar.setImageResource(R.drawable.download);
        }

        // Starts empty each creation; the download bar's listener refills it from preferences.
        downSong = new HashSet<DownloadModel>();
        downloadBar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                // Reloads the saved download list before DownList opens, so playMusic's later scan
                // uses a fresh copy.
                downSong = yourPreference.getDownList("downSong");
                Intent intent = new Intent(MainActivity.this, DownList.class);
                startActivity(intent);

            }

        });
        final Handler mHandler = new Handler();
        // Status loop every TIME_INTERVAL (2000 ms): while playing it shows the pause icon and the
        // percentage played; while paused past position 0 it shows the play icon with the same
        // percentage.
        Runnable myRunnable = new Runnable() {

            @Override
            public void run() {

                try {

                    if (Abstract.mediaPlayer != null)
                    {

                        if (Abstract.mediaPlayer.isPlaying())
                        {
                            progressBar.setVisibility(View.GONE);
                            iv_play.setVisibility(View.VISIBLE);
                            iv_play.setImageResource(R.drawable.ic_media_pause);
                            int duration = Abstract.mediaPlayer.getDuration();
                            // A zero duration is replaced by 1, so the division below cannot fail
                            // while playing.
                            if (duration == 0)
                            {
                                duration = 1;
                            }

                            // Percentage of the track played: position 45000 ms of duration 180000
                            // ms gives 45000 * 100 / 180000 = 25.
                            progressBar1.setProgress(Abstract.mediaPlayer.getCurrentPosition() * 100 / duration);
                        }
                        else
                        {
                            if (Abstract.mediaPlayer.getCurrentPosition() > 0)
                            {
                                progressBar.setVisibility(View.GONE);
                                iv_play.setVisibility(View.VISIBLE);
                                iv_play.setImageResource(R.drawable.ic_play);
                                progressBar1.setProgress(Abstract.mediaPlayer.getCurrentPosition() * 100 / Abstract.mediaPlayer.getDuration());

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rescheduled after the try block, so an exception inside is printed and the loop
                // keeps running.
                mHandler.postDelayed(this, TIME_INTERVAL);
            }
        };
        // The loop starts only when a player already exists at creation; otherwise it is never
        // posted.
        if (Abstract.mediaPlayer != null)
        {
            myRunnable.run();
        }
        // Reads the saved wish list; if none is saved, the static set keeps its previous contents.
        if (yourPreference.getDataSet("tracksWished") != null)
        {
            tracksWished = yourPreference.getDataSet("tracksWished");

        }
        // Adds the "-1" marker so the size test below counts real ids from 2 up.
        tracksWished.add("-1");
        try {
            // From here on the field holds a new instance built on the application context rather
            // than the singleton fetched above.
            yourPreference = new YourPreference(getApplicationContext());
            if (yourPreference.getDataSet("tracksWished") != null)
            {
                Log.i("tracksWished", yourPreference.getDataSet("tracksWished").toString());

            }
            // Uses the marker-padded set: one real id plus "-1" gives size 2 and the filled heart.
            if (tracksWished.size() > 1)
            {
                iv_top_slider.setImageResource(R.drawable.favlove);
            }
            else
            {
                iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                    }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        imageButtons.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MainActivity.this, MySettings.class);
                startActivity(intent);
            }
        });
        /* -----------------------TItles----------------- */
        try {
            // The mini player bar is restored only when the PlayList or WishList flag is set and a
            // cover path was saved; its title and cover come from the saved "currentTrack" and
            // "thumb" values.
            if (PlayList.music == 1 || WishList.music == 1)
            {

                if (yourPreference.getData("thumb") != null)
                {
                    relative.setVisibility(View.VISIBLE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    titless.setText(yourPreference.getData("currentTrack"));

                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    String thumb = yourPreference.getData("thumb");
                    Log.i("thumb", thumb);
                    // decodeFile returns null for a missing or unreadable file, and
                    // setImageBitmap(null) then leaves the thumbnail empty.
                    final Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                    songThumb.setImageBitmap(bitmap);
                }
            }
            else
            {
                relative.setVisibility(RelativeLayout.GONE);
            }
            // Recomputes the heart from the stored set itself, with no marker added, and overrides
            // the icon chosen above whenever a stored set exists.
            if(yourPreference.getDataSet("tracksWished") !=null)
            {
                if (yourPreference.getDataSet("tracksWished").size() > 1)
                {
                    iv_top_slider.setImageResource(R.drawable.favlove);
                }
                else
                {
                    iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                }
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        }


        // Tapping the sidebar opens the repeat, shuffle, playlist, share and favourite menu.
        _anchor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPopup(_anchor);

            }
        });
        /* -----------------Check Internet Connection--------------------- */
        /* Show the cached albums if present, otherwise load them from the server */
        if(yourPreference.getDataAlbumDetail("albumdetails")!=null) {
             DynamicView();
            // Saved albums are shown at once; the silent online refresh runs only while
            // KEY_OFFLINE_EXECUTED is false and a connection exists. AlbumServiceOnline sets the
            // flag true after a good reply, and onBackPressed resets it on exit, so the refresh
            // runs once per launch.
            if (!yourPreference.getDataboolean(OfflineDownload.KEY_OFFLINE_EXECUTED) && ConnectionDetector.Isconnected(MainActivity.this)) {
             new AlbumServiceOnline().execute();
            }

        }
        else
        {
            // With no saved albums, a network load is needed; without a connection only the dialog
            // is shown and the grid stays empty.
            if (!ConnectionDetector.Isconnected(this)) {
                ConnectionDetector cd = new ConnectionDetector(this);
                cd.showAlertDialog(this, "No Internet Connection", "You don't have internet connection. Please Connect", false);
                } else {
                    new LongOperation().execute();

            }

        }
        // Previous button: the checks run in this order, so the AlbumPlay flag wins over WishList,
        // which wins over DownList; with none set, MyCustomArrayAdapter handles it.
        iv_previous.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    if (AlbumPlay.music == 1)
                    {
                        // At index 0 there is no earlier track, so track 0 is played again instead
                        // of moving to -1.
                        if (music == 0)
                        {
                            playMusic();
                        }
                        else
                        {
                            music--;
                            playMusic();
                        }
                    }
                    else if (WishList.music == 1)
                    {
                        WishListCustomArrayAdapter.onPrevious();
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else if (DownList.music == 1)
                    {
                        DownloadAdapter.onPrevious();
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else
                    {
                        // The shared player is released before the adapter moves to the previous
                        // track.
                        Abstract.mediaPlayer.release();
                        MyCustomArrayAdapter.onPrevious();
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    // The default cover is shown first, then songTitleSet reloads the title from
                    // the saved "currentTrack".
                    songThumb.setImageResource(R.drawable.music_backg);
                    songTitleSet();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        });

        iv_next = (ImageView) findViewById(R.id.iv_nexti);
        // Next button: same source order as previous. At the last index it replays the current
        // track; for example, with DirectPlayAsync.size 5 and music 4, track 4 plays again.
        iv_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    if (AlbumPlay.music == 1)
                    {
                        if (music == (DirectPlayAsync.size - 1))
                        {
                            playMusic();
                        }
                        else
                        {
                            music++;
                            playMusic();
                        }
                    }
                    else if (WishList.music == 1)
                    {
                        WishListCustomArrayAdapter.onNext();
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else if (DownList.music == 1)
                    {
                        DownloadAdapter.onNext();
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else
                    {
                        Abstract.mediaPlayer.release();
                        MyCustomArrayAdapter.onNext();
                        titless.setText(yourPreference.getData("currentTrack"));
                    }

                    songThumb.setImageResource(R.drawable.music_backg);
                    songTitleSet();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        });
        // The play button toggles the shared player through playOrpause.
        iv_play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                playOrpause();

            }
        });

        // If a track is already playing when the screen is created, the bar shows its saved title.
        if (Abstract.mediaPlayer.isPlaying())
        {

            songTitleSet();
        }

        // Logs id, title and track count for each album held in memory at the end of creation.
        for (int i1 = 0; i1 < albumdetails.size(); i1++)
        {
            Log.i("MainActivity.java ALBUM DETAIL", "Album ID: " + albumdetails.get(i1).getId());
            Log.i("MainActivity.java ALBUM DETAIL", "Album Title: " + albumdetails.get(i1).getAlbum_title());
            Log.i("MainActivity.java ALBUM DETAIL", "Total Tracks: " + albumdetails.get(i1).getTotal_tracks());
        }



    }

    private void setprogresBarpercentage()
    {
        // Same icon and percentage logic as the status loop in onCreate, but also attaches a
        // buffering listener that feeds the secondary progress. The paused branch needs a position
        // above 1 ms.
        try {

            if (Abstract.mediaPlayer.isPlaying())
            {
                progressBar.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setImageResource(R.drawable.ic_media_pause);
                Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
                {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent)
                    {
                        progressBar1.setSecondaryProgress(percent);

                    }
                });

            }
            else if (!Abstract.mediaPlayer.isPlaying() && Abstract.mediaPlayer.getCurrentPosition() > 1)
            {
                progressBar.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setImageResource(R.drawable.ic_play);
                Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
                {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent)
                    {
                        progressBar1.setSecondaryProgress(percent);

                    }
                });
            }
            // Runs after either branch: 30000 ms of 120000 ms sets 25. Any exception, including
            // one from a zero duration, is logged.
            progressBar1.setProgress(Abstract.mediaPlayer.getCurrentPosition() * 100 / Abstract.mediaPlayer.getDuration());

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.d("error", e.getMessage().toString());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Exits only when this press comes within TIME_INTERVAL of the last: a press at 10000 ms
        // and another at 11500 ms gives 10000 + 2000 > 11500, so the app closes.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            // Clearing the flag on exit makes the next launch run the silent album refresh again.
            yourPreference.saveDataboolean(OfflineDownload.KEY_OFFLINE_EXECUTED, false);
            finish();
        } else {
            Toast.makeText(getBaseContext(), "Tap back button in order to exit", Toast.LENGTH_SHORT).show();
        }

        // Updated on every press, so the next press is measured from this one.
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Removes the one-second progress loop so it does not keep posting after the activity is
        // gone.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    /**
     * Scales a size given for the default density to the device density
     *
     * @param size    size of image
     * @param metrics Display metrics for getting the device density
     * @return int value for new size
     */
    public static int getDPI(int size, DisplayMetrics metrics) {
        // Integer arithmetic against the 160 dpi baseline: size 48 at 320 dpi gives 320 * 48 / 160
        // = 96, and remainders are truncated.
        return (metrics.densityDpi * size) / DisplayMetrics.DENSITY_DEFAULT;
    }

    /*
	 * ----------------------------------function_to_Dynamically add view
	 */

    public void DynamicView() {



        // Builds the album grid. Each album adds one Picasso load, whose target writes the cover
        // to the cache and copies it to the offline folder, and one MainModel entry for the grid
        // adapter.
        try {
            // The saved list takes priority; with none saved, the in-memory albumdetails is used
            // as it stands.
            if (yourPreference.getDataAlbumDetail("albumdetails") != null)
            {
                albumdetails = yourPreference.getDataAlbumDetail("albumdetails");
            }
             List<MainModel> main=new ArrayList<>();
            for (int i = 0; i < albumdetails.size(); i++)
            {
                // A path relative to Urls.main, which is prefixed for both the download and the
                // grid entry.
                String photo = albumdetails.get(i).getAlbum_photo();
                // Copies to a final local so the Target's background thread sees this iteration's
                // album id.
                final String alid=albumdetails.get(i).getId();

                // Save the loaded album cover for offline use
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        // Picasso calls onBitmapLoaded on the main thread, so the JPEG encoding
                        // and file writes run on a new worker thread.
                        new Thread(new Runnable() {
                            public void run() {
                                // Makes sure the offline folder exists before the copy into
                                // OfflineDownload.path.
                                OfflineDownload.createOfflineMediaDirectory();
                                File cacheDir = getCacheDir();
                                // The cache file and its copy are both named by album id.
                                File file = new File(cacheDir, "image" + alid + ".jpg");
                                try {
                                    // createNewFile only returns false when the file already
                                    // exists, and the stream below overwrites any earlier
                                    // contents.
                                    file.createNewFile();
                                    FileOutputStream ostream = new FileOutputStream(file);
                                    // JPEG at quality 70; the stream is closed before the copy, so
                                    // the copy reads the complete file.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
                                    ostream.close();

                                    // For album id "12" the cache file is image12.jpg and the copy
                                    // is image_12.jpg; any failure is printed and the thread ends.
                                    copyCachedImageFile(file, new File(OfflineDownload.path, "image_" + alid + ".jpg"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }).start();


                    }

                    // A failed load is ignored; the grid entry still carries the image URL.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable)
                    {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable)
                    {
                    }

                };
                // Picasso holds Target instances weakly, so targets keeps each one.
                targets.add(target);
                // Loads start asynchronously; the loop continues without waiting for any bitmap.
                Picasso.with(MainActivity.this)
                        .load(Urls.main + photo)
                        .into(target);

                // Grid entry of track count, full image URL, title and year, in the order the
                // MainModel constructor takes them.
                main.add(new MainModel(albumdetails.get(i).getTotal_tracks(),
                        Urls.main+photo,
                        albumdetails.get(i).getAlbum_title(),
                        albumdetails.get(i).getAlbum_year()));
                try{
                    // Stopping the refresh spinner inside the loop repeats it per album; with an
                    // empty list it is never stopped here, only when LongOperation's reply arrives.
                    swipeContainer.setRefreshing(false);
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
                catch(IllegalStateException e){
                    e.printStackTrace();

                }


            }


            // The grid adapter is replaced on each call; an empty album list gives an empty grid.
            mainAct = new MainAct(MainActivity.this, main, gridView);
            gridView.setAdapter(mainAct);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


    }

    /* =====================Pause And Play button Player==================== */
    public void playOrpause() {
        // Toggles on isPlaying: a playing track pauses and shows the play icon; otherwise start is
        // called and the pause icon is shown.
        mediaPlayer = Abstract.mediaPlayer;
        if (mediaPlayer.isPlaying())
        {
            progressBar.setVisibility(View.GONE);
            iv_play.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            iv_play.setImageResource(R.drawable.ic_pause);
            mediaPlayer.start();
        }
        // Each toggle ends by sending this action to HelperActivity through startService.
        Intent serviceIntent = new Intent(this, HelperActivity.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        startService(serviceIntent);
    }
/* =======================Set Picture======================================= */

    public static void onPlays()
    {
        // Picks the cover file by the same flag order as the buttons; the AlbumPlay case and the
        // default case both read MainActivity.thumbFile. Because decodeFile returns null on
        // failure, a missing file clears the thumbnail.
        BitmapFactory.Options options;
        try {

            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (AlbumPlay.music == 1)
            {
                if (thumbFile != null && thumbFile.getAbsolutePath() != null)
                {

                    final Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
                    songThumb.setImageBitmap(bitmap);
                }


            }
            else if (WishList.music == 1)
            {
                // Covers for wish-list and download playback come from those adapters' own static
                // thumbFile.
                if (WishListCustomArrayAdapter.thumbFile != null && WishListCustomArrayAdapter.thumbFile.getAbsolutePath() != null)
                {
                    final Bitmap bitmap = BitmapFactory.decodeFile(WishListCustomArrayAdapter.thumbFile.getAbsolutePath(), options);
                    songThumb.setImageBitmap(bitmap);
                }

            }
            else if (DownList.music == 1)
            {
                if (DownloadAdapter.thumbFile != null && DownloadAdapter.thumbFile.getAbsolutePath() != null)
                {
                    final Bitmap bitmap = BitmapFactory.decodeFile(DownloadAdapter.thumbFile.getAbsolutePath(), options);
                    songThumb.setImageBitmap(bitmap);
                }

            }
            else
            {
                if (thumbFile != null && thumbFile.getAbsolutePath() != null)
                {
                    final Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
                    songThumb.setImageBitmap(bitmap);
                }

            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    /* =======================End Picture======================================== */
/* ====================Title Set Method======================================= */
    public void songTitleSet() {

        // Re-fetches the preferences and the title view on every call, so it works after another
        // activity has changed the saved title.
        yourPreference = YourPreference.getInstance(MainActivity.this);
        titless = (TextView) findViewById(R.id.songTitless);

        titless.setText(yourPreference.getData("currentTrack"));
    }

    /* ====================Title Set Method======================================= */
    public static ImageView imageButtons;

    public void showPopup(View v) {
        // The popup is anchored to the view that was tapped, here the sidebar icon.
        IconizedMenu popup = new IconizedMenu(MainActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        yourPreference = YourPreference.getInstance(ctx);
        // Whether the current track is a favourite depends on Abstract.favoriteTrack being in the
        // saved set; with no saved set, Abstract.favorite keeps its previous value.
        if (yourPreference.getDataSet("tracksWished") != null) {

            if (yourPreference.getDataSet("tracksWished").contains(Abstract.favoriteTrack)) {
                Abstract.favorite = 1;
            } else {
                Abstract.favorite = 0;
            }

        }
        // Icons reflect the current repeat and shuffle state each time the menu opens.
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
            /* Already exists in wish list */
            popup.getMenu().findItem(R.id.favorite).setIcon(R.drawable.favlove);
        } else {
            popup.getMenu().findItem(R.id.favorite).setIcon(R.drawable.hearts_);
        }

        // Items are matched by getOrder, not by id: 1 repeat, 2 shuffle, 3 open the current list,
        // 4 share, 5 favourite.
        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {


                    if (item.getOrder() == 1) {

                        // Repeat and shuffle exclude each other: turning one on clears the other,
                        // so Prepeat=0, Pshuffle=1 becomes Prepeat=1, Pshuffle=0; turning one off
                        // leaves the other as it was.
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
                            // Opens the list for the active source; with neither WishList nor
                            // DownList active, it opens PlayList.
                            if (WishList.music == 1) {
                                Intent intent = new Intent(MainActivity.this, WishList.class);
                                startActivity(intent);
                            } else if (DownList.music == 1) {
                                Intent intent = new Intent(MainActivity.this, DownList.class);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(MainActivity.this, PlayList.class);
                                startActivity(intent);
                            }

                            // The item is hidden after use; a NullPointerException anywhere in
                            // this branch is printed.
                            item.setVisible(false);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }


                    }
                    if (item.getOrder() == 4) {


                        // Plain-text share intent whose message carries the store listing URL
                        // built from this package name.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);

                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + url);
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);

                    }
                    if (item.getOrder() == 5) {

                        // The favourite toggle goes to the adapter of the active source, in the
                        // same flag order as the playlist item.
                        if (WishList.music == 1) {
                            WishListCustomArrayAdapter.favorite();
                        } else if (DownList.music == 1) {
                            DownloadAdapter.favorite();

                        } else {
                            MyCustomArrayAdapter.favorite();
                        }

                        yourPreference = YourPreference.getInstance(MainActivity.this);
                        // Reloads the saved set and adds the marker so the size test counts real
                        // ids; if nothing is saved, add throws, the exception is printed and the
                        // heart icon is left as it was.
                        tracksWished = yourPreference.getDataSet("tracksWished");
                        try {
                            tracksWished.add("-1");

                            if (tracksWished.size() > 1)
                            {
                                iv_top_slider.setImageResource(R.drawable.favlove);
                            } else {
                                iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                            }


                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }


                    }
                // Always returns true, so every click counts as handled.
                return true;
            }
        });
        popup.show();
    }

    /*
     * -----------------------------Get Registration id of gcm server --------------
     * -------
     */
    private String getRegistrationId(Context context) {
        // Reads the registration id; a missing id comes back as "", and the method then returns ""
        // at once.
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // A missing stored version defaults to Integer.MIN_VALUE, so it differs from the installed
        // versionCode and "" is returned.
        int currentVersion = getAppVersion(getApplicationContext());
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /*
     * ---------------------------------get gcm preference------------
     */
    private SharedPreferences getGCMPreferences(Context context) {

        // Private preferences named after this class's simple name; the context argument is not
        // used by the lookup.
        return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /*
     * ---------------------getAppVersion------------------------------
     */
    private static int getAppVersion(Context context) {
        try {
            // Looks up this app's own package, so the versionCode is that of the installed build.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            // The checked exception is rethrown as a RuntimeException, so callers need no catch.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /*
     * ---------------------------------------------------
     */
    public void playMusic() throws IllegalStateException, NullPointerException, IOException {

        // Shows the bar and sets both PlayList.music and AlbumPlay.music, so the previous and next
        // buttons route back here.
        yourPreference = YourPreference.getInstance(this);
        relative.setVisibility(View.VISIBLE);
        PlayList.music = 1;
        AlbumPlay.music = 1;
        // A final copy of the index, so the completion listener below advances from this track
        // even if music changes later.
        final int position = music;
        iv_play.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        yourPreference.saveDataInt("current", music);

        // The old player is reset, released and nulled before a new one is built, so it cannot
        // keep playing alongside the new one.
        if (Abstract.mediaPlayer != null)
        {

            Abstract.mediaPlayer.reset();
            Abstract.mediaPlayer.release();
            Abstract.mediaPlayer = null;
        }

        // Saves the full stream URL, title and track id under "musicUrl", "currentTrack" and
        // "baseK" for screens that read them back.
        yourPreference.saveDataString("musicUrl", (Urls.main+plaListDetai.get(position).getFile()));
        yourPreference.saveDataString("currentTrack", plaListDetai.get(position).getSong_title());
        Log.i("playListDetai", plaListDetai.get(position).getSong_title());
        titless.setText(plaListDetai.get(position).getSong_title());
        // This call draws whatever thumbFile still points to; thumbFile is set just below, and
        // onPlays runs again after the new player is built.
        onPlays();
        yourPreference.saveDataString("baseK", plaListDetai.get(position).getTrack_id());
        yourPreference.saveDataString("currentTrack", plaListDetai.get(position).getSong_title());

        // The cover file lives in the cache directory under the track's base key; onPlays reads it
        // through the static thumbFile.
        thumbFile = new File(cacheDir, plaListDetai.get(position).getBaseKey());

        // The cover path is saved so onCreate can restore the bar's thumbnail later.
        yourPreference.saveDataString("thumb", (thumbFile.getAbsolutePath()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The thumbnail is also decoded from a cache file named by track id; a missing file gives
        // a null bitmap and an empty image.
        if (this != null) {
            if (this.getCacheDir() != null) {
                File cacheDir = this.getCacheDir();
                File f = new File(cacheDir, plaListDetai.get(position).getTrack_id());
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                songThumb.setImageBitmap(bitmap);
            } else {
                songThumb.setImageResource(R.drawable.music_backg);
            }
        }

        if (Abstract.mediaPlayer != null)
        {
            Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        // New player on the music stream; the source is set and prepared next.
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        onPlays();

        try {


            // prepareAsync returns immediately and the prepared listener runs later; a bad URL or
            // state is printed and playback does not start.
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

        // Taken only when the download set holds this track id. The scan compares ids without
        // regard to case, and the last matching entry ends up in downModel.
        if ((download != null && download.contains(plaListDetai.get(position).getTrack_id())))
        {

            if (downSong != null)
            {
                for (int i2 = 0; i2 < downSong.size(); i2++)
                {
                    Iterator itr = downSong.iterator();
                    while (itr.hasNext())
                    {
                        WishListDetail downs = (WishListDetail) itr.next();
                        if (downs.getTrack_id().equalsIgnoreCase(plaListDetai.get(position).getTrack_id()))
                        {
                            downModel = downs;
                        }

                    }
                }
            }

            // In this branch the play button is shown at once rather than after preparation.
            progressBar.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
            Abstract.mediaPlayer = new MediaPlayer();
            // When the matched entry has a title, the path is built under external storage from
            // MyCustomArrayAdapter.downModel's title plus ".mp3"; otherwise the remote file URL is
            // used.
            if (downModel.getSong_title() != null) {
                filePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + MyCustomArrayAdapter.downModel.getSong_title() + ".mp3";
                Log.i("downModel", downModel.getSong_title().toString());
               Abstract. mediaPlayer.prepare();

            } else {
                filePath = (Urls.main+plaListDetai.get(position).getFile());
                Abstract.mediaPlayer.prepareAsync();


            }
            try {
              Abstract.  mediaPlayer.setDataSource(filePath);
                Abstract.mediaPlayer.start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Streaming branch: the play button appears and playback starts only once preparation
            // finishes.
            Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    mp.start();
                }
            });
        }
        // Buffering sends percentages from 0 to 100 to the secondary progress, and ProgressBar
        // caps any value above this max of 99.
        progressBar1.setMax(99);
        // Displays the buffered percentage
        Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                progressBar1.setSecondaryProgress(percent);

            }
        });
        // Updates the progress every second
        progressHandler.removeCallbacksAndMessages(null);

        // Called from the main thread, runOnUiThread runs the loop body at once; it then reposts
        // itself through progressHandler.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (Abstract.mediaPlayer != null) {
                    int mCurrentPosition;
                    try {
                        // Position is counted in five-second steps: 60000 ms gives 12. An
                        // IllegalStateException from a released player is printed and the loop
                        // continues.
                        mCurrentPosition = Abstract.mediaPlayer.getCurrentPosition() / 5000;
                        progressBar1.setProgress(mCurrentPosition);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // Each call to playMusic removes the earlier loop before starting this
                // self-rescheduling one-second loop; onDestroy removes it.
                progressHandler.postDelayed(this, 1000);

            }
        });

        Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {


                    // Advances only while a next index below size exists, calling playMusic again
                    // for it; otherwise playback stops after this track.
                    if (((position + 1) < size)) {
                        music = position + 1;
                        playMusic();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // As in playOrpause, HelperActivity receives the foreground action after each new track.
        Intent serviceIntent = new Intent(this, HelperActivity.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        startService(serviceIntent);
        // Reloads the title from the saved "currentTrack" written above.
        songTitleSet();



    }

    /**
     * Sleeps on the calling thread for 1 s, and for another 5 s if playing, before a single
     * percentage update; any exception, interruption included, is printed.
     */
    public void runna() {
        try {

            Thread.sleep(1000);
            if (Abstract.mediaPlayer != null && Abstract.mediaPlayer.isPlaying()) {
                Thread.sleep(5000);
                progressBar1.setProgress(Abstract.mediaPlayer.getCurrentPosition() * 100 / Abstract.mediaPlayer.getDuration());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class LongOperation extends AsyncTask<String, Void, String> {
        private String user_code;
        /**
         * Both AsyncTasks request the same URL built from Urls.main and Urls.get_single_album.
         */
        String url = Urls.main+Urls.get_single_album+"7";


        String normal = null, accumulation = null, received = null, flexigift = null;

        @Override
        protected void onPreExecute() {

            // Shows the loading overlay and its spinner; onPostExecute hides both, whatever the
            // outcome.
            loaddd.setVisibility(View.VISIBLE);
            progressBarrelative.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = new JSONObject();
            json.toString();
            String result = null;
            try {

                // Any failure in the GET leaves result null, and onPostExecute then changes
                // nothing but the indicators.
                result = WebHandler.callByGet(url);


            }  catch (Exception ex) {

                ex.printStackTrace();

            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // All progress indicators are cleared before parsing, so they stop even when the reply
            // is null or invalid.
            progressBarrelative.setVisibility(View.GONE);
            swipeContainer.setRefreshing(false);
            setProgressBarIndeterminateVisibility(false);
            YourPreference yourPreference = YourPreference.getInstance(MainActivity.this);
            Log.i("MainActivity result Album list: ", String.valueOf(result));
            loaddd.setVisibility(View.GONE);

            if (result != null)
            {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when a key is missing, and the outer catch then skips the
                    // update; "success" holds the album array as text, which is parsed again just
                    // below.
                    String status = jsonObject.getString("status");
                    success = jsonObject.getString("success");
                    JSONArray jsonA = new JSONArray(jsonObject.getString("success"));

                    // Only status "1", compared without regard to case, replaces the album list.
                    if (status.equalsIgnoreCase("1"))
                    {
                        // The saved and in-memory lists are cleared only once a reply has parsed,
                        // so a null or unparsable reply leaves them as they were.
                        yourPreference.saveAlbumDetials("albumdetails", null);
                        albumdetails = null;
                        albumdetails = new ArrayList<AlbumDetail>();
                        for (int i = 0; i < jsonA.length(); i++)
                        {
                            // An album missing a field is skipped, and the rest are still added.
                            try {
                                JSONObject json = jsonA.getJSONObject(i);
                                albumdetails.add(new AlbumDetail(json.getString("id"),
                                        json.getString("album_title"),
                                        json.getString("album_year"),
                                        json.getString("album_photo"),
                                        json.getString("total_tracks")));
                                // The saved list is rewritten after each album, so it holds the
                                // whole list by the end of the loop.
                                yourPreference.saveAlbumDetials("albumdetails", albumdetails);

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                            // DynamicView reads the list just saved and rebuilds the grid.
                            DynamicView();

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

        }

    }
    /**
     * Same request and parsing as LongOperation, run silently: it hides the overlay, shows no
     * spinner and, after a status "1" reply, sets KEY_OFFLINE_EXECUTED.
     */
    public class AlbumServiceOnline extends AsyncTask<String, Void, String> {
        private String user_code;
        String url = Urls.main+Urls.get_single_album+"7";


        String normal = null, accumulation = null, received = null, flexigift = null;

        @Override
        protected void onPreExecute() {

            loaddd.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = new JSONObject();
            json.toString();
            String result = null;
            try {

                result = WebHandler.callByGet(url);
                // When the GET returns null, toString throws; the catch sets result to null, so
                // nothing is replaced.
                Log.i("doInBackground ", "result Album list: :" + result.toString());


            }  catch (Exception ex) {

                ex.printStackTrace();
                result = null;

            }

            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            setProgressBarIndeterminateVisibility(false);
            YourPreference yourPreference = YourPreference.getInstance(MainActivity.this);
            Log.i("AlbumServiceOnline ", "result Album list:" + String.valueOf(result));

            List<MainModel> main = new ArrayList<>();

            if (result != null)
            {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    success = jsonObject.getString("success");
                    JSONArray jsonA = new JSONArray(jsonObject.getString("success"));

                    if (status.equalsIgnoreCase("1"))
                    {
                        // Cleared only after a parsed reply, so a failed refresh keeps the saved list.
                        yourPreference.saveAlbumDetials("albumdetails", null);
                        albumdetails = null;
                        albumdetails = new ArrayList<AlbumDetail>();
                        for (int i1 = 0; i1 < jsonA.length(); i1++)
                        {

                            try {
                                JSONObject json = jsonA.getJSONObject(i1);
                                albumdetails.add(new AlbumDetail(json.getString("id"),
                                        json.getString("album_title"),
                                        json.getString("album_year"),
                                        json.getString("album_photo"),
                                        json.getString("total_tracks")));

                                yourPreference.saveAlbumDetials("albumdetails", albumdetails);

                                // These entries keep the relative photo path, while DynamicView
                                // builds its own entries with full URLs.
                                main.add(new MainModel(albumdetails.get(i1).getTotal_tracks(),
                                        albumdetails.get(i1).getAlbum_photo(),
                                        albumdetails.get(i1).getAlbum_title(),
                                        albumdetails.get(i1).getAlbum_year()));
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        DynamicView();


                        // Set only after a status "1" reply, so a failed refresh is tried again at
                        // the next creation of this screen.
                        yourPreference.saveDataboolean(OfflineDownload.KEY_OFFLINE_EXECUTED, true);
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Copies src to dst in full through file channels; both are closed even if opening dst or the
     * transfer throws.
     */
    void copyCachedImageFile(File src, File dst) throws IOException {
        // The input channel is opened before the try, so if src cannot be opened nothing is left
        // to close.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers from position 0 for the source's full size into the destination channel.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

}
