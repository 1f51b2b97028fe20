package com.abuky.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.MyCustomArrayAdapter;
import Model.WishListCustomArrayAdapter;

import Utils.OfflineDownload;
import Utils.Urls;
import Utils.YourPreference;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.com.roshan.bilal.AlbumPlay;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.MainActivity;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.CatalogueServer;

/**
 * Runs each test against the server stand-in and its catalogue, with the app's static state as
 * a fresh start would have it, storage permissions granted and every media source playable.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Relative path, resolved against the working directory of the test run.
     */
    protected static final File CATALOGUE = new File("stubs/server/catalogue");
    /** How long every track plays, in the looper's time. */
    protected static final int TRACK_MILLIS = 10000;
    protected CatalogueServer server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a test. They go back to their fresh-start values before the server
        // or any screen can read them.
        resetStatics();
        server = new CatalogueServer(CATALOGUE);
        // Every request the app makes goes to this test's server. url() is read only after the
        // server exists.
        Urls.main = server.url();
        // Every data source prepares with no delay and lasts TRACK_MILLIS. Any path or URL
        // therefore plays, and each track completes after 10000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        // Granted up front so no permission request interrupts a download or a read of kept files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Each test makes its own server, so the previous one must stop here.
        server.stop();
    }

    private static void resetStatics() throws Exception {
        // These are private singleton fields, cleared by reflection so no instance from an earlier
        // test is reused.
        setStatic(YourPreference.class, "yourPreference", null);
        setStatic(Picasso.class, "singleton", null);
        // A fresh player, since the last test may have released or stopped the old one.
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.notifiedMessages.clear();
        Abstract.favoriteTrack = null;
        Abstract.favorite = Abstract.Prepeat = Abstract.Pshuffle = 0;
        Abstract.albumCover = null;
        Abstract.currentTrackImage = null;
        // All list flags at 0, so no screen shows its mini player at start.
        AlbumPlay.music = PlayList.music = WishList.music = DownList.music = MainActivity.music = 0;
        PlayList.albumid_received = null;
        PlayList.wishListDe = new ArrayList<>();
        PlayList.mPlayListyDetailsOffline = new ArrayList<>();
        MainActivity.albumdetails = new ArrayList<>();
        MainActivity.plaListDetai = new ArrayList<>();
        MainActivity.thumbFile = null;
        // Rebuilt from this test's external storage directory rather than kept from an earlier
        // test.
        OfflineDownload.path = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + "Images";
        MyCustomArrayAdapter.currentList = new ArrayList<>();
        MyCustomArrayAdapter.positions = WishListCustomArrayAdapter.positions = DownloadAdapter.positions = 0;
        MyCustomArrayAdapter.downModel = WishListCustomArrayAdapter.downModel = DownloadAdapter.downModel = null;
        MyCustomArrayAdapter.thumbFile = WishListCustomArrayAdapter.thumbFile = DownloadAdapter.thumbFile = null;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that class, not inherited ones. A null
        // target works because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, letting the app's background work finish and
     * moving the looper's clock on slowly, for the background loopers' delayed messages.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit of 15 s, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper clock moves 10 ms per round, so delayed messages fire in order. The 30 ms
            // real sleep below gives network and background threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition gets its check before this, so a condition met on the last round still
            // passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected PlayList open(String albumId) {
        // setup() runs create, start and resume. The album id travels in the "intent" extra.
        return Robolectric.buildActivity(PlayList.class, new Intent(app, PlayList.class).putExtra("intent", albumId)).setup().get();
    }

    /** Opens the album and waits until the server's track list shows. */
    protected PlayList openLoaded(String albumId, String firstTitle, int tracks) {
        PlayList activity = open(albumId);
        ListView list = activity.findViewById(R.id.lists);
        // All three must hold, so a list with the right count but old titles or no artist yet does
        // not count.
        waitFor("the album's tracks", () -> list.getAdapter() != null && list.getAdapter().getCount() == tracks
                && firstTitle.equals(title(activity, 0)) && artistShown(activity));
        return activity;
    }

    protected static boolean artistShown(PlayList activity) {
        return "Bilal Dawah".equals(((TextView) activity.findViewById(R.id.playlist_txt_artistname)).getText().toString());
    }

    protected static String title(Activity activity, int position) {
        return ((TextView) row(activity, R.id.lists, position).findViewById(R.id.titless)).getText().toString();
    }

    protected static void waitForPlaying(String file) {
        // Also requires isPlaying, so a player given the source but not yet started does not
        // count.
        waitFor(file, () -> stream(file).equals(playing()) && Abstract.mediaPlayer.isPlaying());
    }

    protected static File downloaded(String title) {
        // A download is stored as its title plus ".mp3" in the "Bilal Audio" folder.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio", title + ".mp3");
    }

    protected static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Presses the mini player's play/pause twice: the track pauses, then plays on, and the icon follows. */
    protected static void assertPlayPauseToggles(Activity activity) {
        ImageView play = activity.findViewById(R.id.iv_play);
        play.performClick();
        assertFalse(Abstract.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(play));
        play.performClick();
        assertTrue(Abstract.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(play));
    }

    /**
     * With the first of the first album's three tracks playing from the list's row 0: the next row
     * follows, repeat plays a row again, the last row plays again at its end, and with shuffle any
     * row follows.
     */
    protected static void assertStreamsPlayOnByTheRules(Activity activity) {
        // Row 0 ends and row 1 (patience-2) follows.
        finishTrack();
        waitForPlaying("patience-2.mp3");
        Abstract.Prepeat = 1;
        finishTrack();
        waitForPlaying("patience-2.mp3");
        Abstract.Prepeat = 0;
        row(activity, R.id.lists, 2).performClick();
        waitForPlaying("patience-3.mp3");
        // The source stays the same when the last row replays, so only a new player object shows
        // that it was played again.
        Object last = Abstract.mediaPlayer;
        finishTrack();
        waitFor("the last track again", () -> Abstract.mediaPlayer != last && stream("patience-3.mp3").equals(playing())
                && Abstract.mediaPlayer.isPlaying());
        Abstract.Pshuffle = 1;
        row(activity, R.id.lists, 1).performClick();
        waitForPlaying("patience-2.mp3");
        Object shuffled = Abstract.mediaPlayer;
        finishTrack();
        // With shuffle any row may follow, so only a new, playing player is checked.
        waitFor("a shuffled track", () -> Abstract.mediaPlayer != shuffled && Abstract.mediaPlayer.isPlaying());
    }

    protected static PopupMenu openSideMenu(Activity activity) {
        activity.findViewById(R.id.iv_sidebar).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    protected static void choose(PopupMenu menu, int index) {
        // index is the item's position in the menu, not its id.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
    }

    /** Opens the second album and chooses the side menu's "list": it shows these titles, each once. */
    protected void assertSideMenuListShows(String... titles) {
        // The second album has two tracks, and menu item 2 is "list".
        PlayList other = openLoaded("2", "Prophet Nuh", 2);
        choose(openSideMenu(other), 2);
        assertEquals(titles.length, ((ListView) other.findViewById(R.id.lists)).getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], title(other, i));
        }
    }

    /** Runs the step: the player before it, and every player it makes but the one it leaves, are released. */
    protected static void assertReleasesReplacedPlayers(Runnable step) {
        // Starts with the current player. The listener adds every player the step creates.
        List<MediaPlayer> players = new ArrayList<>(Arrays.asList(Abstract.mediaPlayer));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        step.run();
        for (MediaPlayer player : players) {
            if (player != Abstract.mediaPlayer) {
                // END is the state a player reaches once release() has been called.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
        }
    }

    /** Lets the playing track run to its end. */
    protected static void finishTrack() {
        // 100 ms past the track length, so the completion callback has fired when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MILLIS + 100));
    }

    /** The row or cell view the list or grid shows at position, laid out as on a screen. */
    protected static View row(Activity activity, int id, int position) {
        AbsListView list = activity.findViewById(id);
        // An exact 1080 x 4000 layout makes the list create its row views. getChildAt counts only
        // visible children, so a position off screen gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The data source the shared player was last given, as a string. */
    protected static String playing() {
        DataSource source = shadowOf(Abstract.mediaPlayer).getDataSource();
        // null when the player has never been given a source.
        return source == null ? null : source.toString();
    }

    protected static String stream(String file) {
        // Built the same way as the player's source, so it can be compared by string with
        // playing().
        return DataSource.toDataSource(Urls.main + CatalogueServer.FILES + file).toString();
    }

    /** True when the drawable is a picture loaded from the server or its kept copy, not the placeholder. */
    protected static boolean isCover(Drawable drawable) {
        // A placeholder is created from a resource and has an id above 0. A decoded or downloaded
        // bitmap has none.
        return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() <= 0;
    }

    /** The drawable resource the image view shows. */
    protected static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected void goOffline() {
        // No active network reads as offline to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Serves a copy of the catalogue whose catalogue.json the test then rewrites. */
    protected File serveCatalogueCopy() throws Exception {
        File copy = Files.createTempDirectory("catalogue").toFile();
        // Copies only the top level. A subfolder would arrive without its contents.
        for (File file : CATALOGUE.listFiles()) {
            Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
        }
        // The old server stops first, and Urls.main must follow the new one.
        server.stop();
        server = new CatalogueServer(copy);
        Urls.main = server.url();
        return copy;
    }

    /** Rewrites the served catalogue.json, replacing from with to. */
    protected void changeCatalogue(File copy, String from, String to) throws Exception {
        Path json = new File(copy, "catalogue.json").toPath();
        // Replaces every occurrence. A from that does not occur leaves the file unchanged without
        // any error.
        Files.write(json, new String(Files.readAllBytes(json), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
        // Without reload the server would keep serving the text it read before.
        server.reload();
    }
}
