/*
 * Tests the home screen: loading the album grid from the server or from the kept list in
 * preferences, pull to refresh, covers kept for offline use, opening and playing albums, the mini
 * player, the side menu, the top buttons and back. Helpers start the activity, read grid cells
 * through the base class's laid-out row(), trigger the swipe listener directly, compare cover
 * colours and hold Picasso's loads on a blocked executor. Several tests swap in a copy of the
 * catalogue so they can rewrite it between starts.
 */
package com.abuky.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.AlbumDetail;

import Utils.OfflineDownload;
import Utils.YourPreference;

import android.app.AlertDialog;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.MainActivity;
import android.com.roshan.bilal.MySettings;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivityTest extends AppTestBase {

    /**
     * setup() runs the full create, start and resume sequence, unlike the create() call used by
     * one test below.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitForAlbums(MainActivity activity, int count) {
        GridView grid = activity.findViewById(R.id.gridViews);
        // The adapter stays null until the album list arrives, so the null check comes before the
        // count.
        waitFor(count + " albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }

    private static String albumTitle(MainActivity activity, int position) {
        return ((TextView) row(activity, R.id.gridViews, position).findViewById(R.id.textViewSx)).getText().toString();
    }

    /** Pulls the grid down: the swipe layout shows its spinner and calls its refresh listener, as at the end of a pull gesture. */
    private static SwipeRefreshLayout pull(MainActivity activity) throws Exception {
        // The spinner is turned on first, as a real pull would, so a test can see whether the app
        // turns it off again.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        swipe.setRefreshing(true);
        // The listener is private to SwipeRefreshLayout, so it is read by reflection and called
        // directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    /** True when the cell's cover has the corner colour of the served cover file: each cover has its own colour. */
    private static boolean shows(MainActivity activity, int position, String cover) {
        ImageView image = row(activity, R.id.gridViews, position).findViewById(R.id.imageButtonx);
        // Only the top-left pixel is compared. A summed red, green and blue difference under 40
        // allows for decoding and scaling. For example, a shown (200,10,10) against a served
        // (190,15,12) gives 10+5+2=17, which passes.
        int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
        int served = BitmapFactory.decodeFile(new File(CATALOGUE, cover).getPath()).getPixel(0, 0);
        return Math.abs(Color.red(shown) - Color.red(served)) + Math.abs(Color.green(shown) - Color.green(served))
                + Math.abs(Color.blue(shown) - Color.blue(served)) < 40;
    }

    /** How many album covers the offline folder holds. */
    private static int keptCovers() {
        // File.list() returns null when the folder does not exist, and that counts as 0 covers
        // kept.
        String[] kept = new File(OfflineDownload.path).list();
        return kept == null ? 0 : kept.length;
    }

    /** Makes Picasso's loads wait until the returned latch is counted down. */
    private CountDownLatch holdPicasso() throws Exception {
        // The executor's only thread is blocked by its first task, so every Picasso load queues
        // behind it until the latch is counted down.
        CountDownLatch hold = new CountDownLatch(1);
        ExecutorService loads = Executors.newSingleThreadExecutor();
        loads.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The singleton field is cleared first because Picasso refuses to set a singleton when one
        // already exists.
        setStatic(Picasso.class, "singleton", null);
        Picasso.setSingletonInstance(new Picasso.Builder(app).executor(loads).build());
        return hold;
    }

    /** Taps the first album's play button and waits until its first track plays. */
    private static void playFirstAlbum(MainActivity activity) {
        waitForAlbums(activity, 3);
        // imageButton3x is the cell's play button, which starts the album without opening it.
        row(activity, R.id.gridViews, 0).findViewById(R.id.imageButton3x).performClick();
        waitFor("the first track", () -> stream("patience-1.mp3").equals(playing()) && Abstract.mediaPlayer.isPlaying());
    }

    @Test
    public void firstStartShowsEveryAlbumAndKeepsTheList() {
        MainActivity activity = start();
        waitForAlbums(activity, 3);

        // Each cell's title text is the album title, four spaces, then the year. Each count is
        // followed by a trailing space.
        String[] titles = {"Patience and Gratitude    2015", "Stories of the Prophets    2016", "Friday Reminders    2017"};
        String[] counts = {"3 ", "2 ", "2 "};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], albumTitle(activity, i));
            assertEquals(counts[i], ((TextView) row(activity, R.id.gridViews, i).findViewById(R.id.textViewNumber)).getText().toString());
        }
        ImageView cover = row(activity, R.id.gridViews, 0).findViewById(R.id.imageButtonx);
        waitFor("the cover " + cover.getDrawable(), () -> isCover(cover.getDrawable()));
        // The first start saves all 3 albums under "albumdetails", which later starts read.
        assertEquals(3, YourPreference.getInstance(activity).getDataAlbumDetail("albumdetails").size());
    }

    @Test
    public void laterStartShowsTheKeptListAtOnceAndRefreshesItOnce() throws Exception {
        File catalogue = serveCatalogueCopy();
        waitForAlbums(start(), 3);
        changeCatalogue(catalogue, "Friday Reminders", "Friday Talks");

        // Only onCreate runs, yet the grid already has 3 cells with the old title. That shows the
        // kept list is shown before any reply arrives, and the refresh then brings in "Friday
        // Talks".
        MainActivity later = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(3, ((GridView) later.findViewById(R.id.gridViews)).getAdapter().getCount());
        assertEquals("Friday Reminders    2017", albumTitle(later, 2));
        waitFor("the refreshed list", () -> albumTitle(later, 2).equals("Friday Talks    2017"));
        assertTrue(YourPreference.getInstance(later).getDataboolean(OfflineDownload.KEY_OFFLINE_EXECUTED));

        // On a third start the catalogue changes again, but the title stays "Friday Talks", so the
        // list is refreshed only once. The sleep and idle give any background load time to land.
        changeCatalogue(catalogue, "Friday Talks", "Friday Sermons");
        MainActivity third = start();
        Thread.sleep(1000);
        waitFor("a quiet start", () -> true);
        assertEquals("Friday Talks    2017", albumTitle(third, 2));
        // Offline with a kept list, the grid still shows it and no connection dialog appears.
        goOffline();
        MainActivity offline = start();
        assertEquals("Friday Talks    2017", albumTitle(offline, 2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noConnectionAndNothingKeptShowsTheDialog() {
        goOffline();
        MainActivity activity = start();

        // With nothing kept and no network, the dialog is shown and the grid gets no adapter.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertNull(((GridView) activity.findViewById(R.id.gridViews)).getAdapter());
    }

    @Test
    public void pullingTheGridDownReloadsTheListOrShowsTheDialogOffline() throws Exception {
        File catalogue = serveCatalogueCopy();
        MainActivity activity = start();
        waitForAlbums(activity, 3);
        changeCatalogue(catalogue, "Friday Reminders", "Friday Talks");
        // A pull reloads from the server, and the new title is both shown and saved to
        // preferences.
        pull(activity);
        waitFor("the reloaded list", () -> albumTitle(activity, 2).equals("Friday Talks    2017"));
        assertEquals("Friday Talks", YourPreference.getInstance(activity).getDataAlbumDetail("albumdetails").get(2).getAlbum_title());

        goOffline();
        // An offline pull must stop the spinner and show the "No Internet Connection" dialog.
        assertFalse(pull(activity).isRefreshing());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void everyCoverIsKeptForOfflineUse() throws Exception {
        CountDownLatch loads = holdPicasso();
        waitForAlbums(start(), 3);
        // A garbage collection runs while every cover load is still held, and then the loads are
        // released. All 3 covers must still reach the offline folder.
        System.gc();
        loads.countDown();
        waitFor("every cover kept for offline use", () -> keptCovers() == 3);
    }

    @Test
    public void reorderedAlbumsShowTheirOwnKeptCovers() throws Exception {
        MainActivity first = start();
        waitFor("the covers kept", () -> keptCovers() == 3);
        YourPreference preference = YourPreference.getInstance(first);
        ArrayList<AlbumDetail> albums = preference.getDataAlbumDetail("albumdetails");
        // The kept list is reversed and the app goes offline, with Picasso rebuilt so no covers
        // come from its memory. Position 0 must then show cover3 and position 2 cover1, so each
        // cover follows its album, not its cell position.
        Collections.reverse(albums);
        preference.saveAlbumDetials("albumdetails", albums);
        server.stop();
        goOffline();
        setStatic(Picasso.class, "singleton", null);
        MainActivity later = start();
        assertEquals("Friday Reminders    2017", albumTitle(later, 0));
        assertTrue(shows(later, 0, "cover3.png"));
        assertTrue(shows(later, 2, "cover1.png"));
    }

    @Test
    public void aReusedCellKeepsTheCoverOfItsNewAlbum() throws Exception {
        File catalogue = serveCatalogueCopy();
        MainActivity activity = start();
        waitFor("the covers kept", () -> keptCovers() == 3);
        // Album 1 becomes the new album 4, which has no kept cover, and its load is held until
        // later.
        changeCatalogue(catalogue, "\"id\": \"1\", \"title\": \"Patience and Gratitude\"", "\"id\": \"4\", \"title\": \"New Talks\"");
        CountDownLatch loads = holdPicasso();
        pull(activity);
        waitFor("the new album", () -> albumTitle(activity, 0).equals("New Talks    2015"));
        GridView grid = activity.findViewById(R.id.gridViews);
        // The cell is made for position 0 and then reused for position 1, and its drawable after
        // the reuse is kept. Once the held load for position 0 finishes, the reused cell must
        // still show that same drawable.
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, cell, grid);
        ImageView cover = cell.findViewById(R.id.imageButtonx);
        Drawable kept = cover.getDrawable();
        loads.countDown();
        waitFor("the new album's cover", () -> isCover(((ImageView) row(activity, R.id.gridViews, 0).findViewById(R.id.imageButtonx)).getDrawable()));
        assertSame(kept, cover.getDrawable());
    }

    @Test
    public void tappingTheSecondCoverOpensThatAlbum() {
        MainActivity activity = start();
        waitForAlbums(activity, 3);

        // Tapping a cover, not the play button, opens the album screen, and the second album has 2
        // tracks.
        row(activity, R.id.gridViews, 1).findViewById(R.id.imageButtonx).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayList.class.getName(), intent.getComponent().getClassName());

        PlayList album = Robolectric.buildActivity(PlayList.class, intent).setup().get();
        ListView tracks = album.findViewById(R.id.lists);
        waitFor("the album's tracks", () -> tracks.getAdapter() != null && tracks.getAdapter().getCount() == 2
                && ((TextView) album.findViewById(R.id.iv_text_back)).getText().toString().equals("Stories of the Prophets"));
        assertEquals("Prophet Nuh", ((TextView) row(album, R.id.lists, 0).findViewById(R.id.titless)).getText().toString());
        assertEquals("Prophet Yunus", ((TextView) row(album, R.id.lists, 1).findViewById(R.id.titless)).getText().toString());
    }

    @Test
    public void playButtonPlaysTheAlbumTrackByTrack() {
        MainActivity activity = start();
        playFirstAlbum(activity);
        TextView title = activity.findViewById(R.id.songTitless);
        assertEquals("The Meaning of Patience", title.getText().toString());

        // Next goes to the second track, and previous comes back to the first, each updating the
        // mini player's title.
        activity.findViewById(R.id.iv_nexti).performClick();
        waitFor("the second track", () -> stream("patience-2.mp3").equals(playing()) && Abstract.mediaPlayer.isPlaying());
        assertEquals("Gratitude in Hardship", title.getText().toString());
        activity.findViewById(R.id.iv_previ).performClick();
        waitFor("the first track again", () -> stream("patience-1.mp3").equals(playing()) && Abstract.mediaPlayer.isPlaying());

        // After this, playback advances on its own at each track's end. At the end of the last
        // track the player keeps patience-3 as its source but stops playing.
        finishTrack();
        waitFor("the second track after the first ends", () -> stream("patience-2.mp3").equals(playing()) && Abstract.mediaPlayer.isPlaying());
        finishTrack();
        waitFor("the last track", () -> stream("patience-3.mp3").equals(playing()) && Abstract.mediaPlayer.isPlaying());
        finishTrack();
        assertEquals(stream("patience-3.mp3"), playing());
        assertFalse(Abstract.mediaPlayer.isPlaying());
    }

    @Test
    public void miniPlayerPlayPausePausesAndResumes() {
        MainActivity activity = start();
        playFirstAlbum(activity);
        assertPlayPauseToggles(activity);
    }

    @Test
    public void sideMenuSwitchesRepeatAndShuffleOpensThePlayingListAndShares() {
        MainActivity activity = start();
        waitForAlbums(activity, 3);

        // Menu index 0 switches repeat on and gives its item the ic_repeatr icon. Index 1 switches
        // shuffle on and repeat off, and choosing repeat again switches shuffle off, so at most
        // one of the two is on.
        choose(openSideMenu(activity), 0);
        assertEquals(1, Abstract.Prepeat);
        PopupMenu menu = openSideMenu(activity);
        assertEquals(R.drawable.ic_repeatr, shadowOf(menu.getMenu().findItem(R.id.repeat).getIcon()).getCreatedFromResId());
        choose(menu, 1);
        assertEquals(1, Abstract.Pshuffle);
        assertEquals(0, Abstract.Prepeat);
        choose(openSideMenu(activity), 0);
        assertEquals(1, Abstract.Prepeat);
        assertEquals(0, Abstract.Pshuffle);

        // Index 2 opens the album screen for the playing list, and index 3 starts a send intent
        // carrying the share text.
        choose(openSideMenu(activity), 2);
        assertEquals(PlayList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        choose(openSideMenu(activity), 3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=com.abuky.bilal",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sideMenuFavouriteWishesTheTrackPlayingFromAnAlbum() {
        MainActivity activity = start();
        waitForAlbums(activity, 3);
        row(activity, R.id.gridViews, 0).findViewById(R.id.imageButtonx).performClick();
        PlayList album = Robolectric.buildActivity(PlayList.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView tracks = album.findViewById(R.id.lists);
        waitFor("the album's tracks", () -> tracks.getAdapter() != null && tracks.getAdapter().getCount() == 3);
        row(album, R.id.lists, 1).performClick();
        waitFor("the tapped track", () -> stream("patience-2.mp3").equals(playing()));

        // Index 4 wishes track 102, which is the one playing from the album. It becomes the first
        // wish-list entry, and the top heart icon changes to favlove.
        choose(openSideMenu(activity), 4);
        YourPreference preference = YourPreference.getInstance(activity);
        assertTrue(preference.getDataSet("tracksWished").contains("102"));
        assertEquals("Gratitude in Hardship", preference.getDAtaArrayCurrentList("wishList").get(0).getSong_title());
        assertEquals(R.drawable.favlove, icon(activity.findViewById(R.id.iv_top_slider)));
    }

    @Test
    public void backOnceShowsTheHintAndTwiceCloses() {
        MainActivity activity = start();
        // Startup work is given 5 seconds to settle first. The first back press only shows the
        // hint, and the second one finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topButtonsOpenWishListDownloadsAndSettings() {
        MainActivity activity = start();
        // The three arrays are matched by index: each button must start the screen at the same
        // position.
        int[] buttons = {R.id.iv_top_slider, R.id.downBar, R.id.imageButtons};
        Class<?>[] screens = {WishList.class, DownList.class, MySettings.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void heartAndDownloadIconsFillOnlyPastTheSentinel() {
        YourPreference preference = YourPreference.getInstance(app);
        // With "101" in both sets, both icons are filled: favlove and download.
        preference.saveDataSet("tracksWished", new HashSet<>(Arrays.asList("101")));
        preference.saveDataSet("downloads", new HashSet<>(Arrays.asList("101")));
        MainActivity activity = start();
        assertEquals(R.drawable.favlove, icon(activity.findViewById(R.id.iv_top_slider)));
        assertEquals(R.drawable.download, icon(activity.findViewById(R.id.downBar)));

        preference.saveDataSet("tracksWished", new HashSet<String>());
        // An empty wish set gives ic_heart_s. A "downloads" set holding "-1" alongside "101" gives
        // downloadg, unlike the set with only "101".
        preference.saveDataSet("downloads", new HashSet<>(Arrays.asList("-1", "101")));
        activity = start();
        assertEquals(R.drawable.ic_heart_s, icon(activity.findViewById(R.id.iv_top_slider)));
        assertEquals(R.drawable.downloadg, icon(activity.findViewById(R.id.downBar)));
    }

    @Test
    public void aFailedOrRefusedReplyKeepsWhatWasKeptAndStopsTheSpinner() throws Exception {
        File catalogue = serveCatalogueCopy();
        // The entry with id 7 is rewritten to id 8. On that reply the loading view hides, nothing
        // is saved under "albumdetails", and the grid gets no adapter.
        changeCatalogue(catalogue, "\"id\": \"7\"", "\"id\": \"8\"");
        MainActivity activity = start();
        waitFor("the refused reply", () -> activity.findViewById(R.id.loaddd).getVisibility() == View.GONE);
        assertNull(YourPreference.getInstance(activity).getDataAlbumDetail("albumdetails"));
        assertNull(((GridView) activity.findViewById(R.id.gridViews)).getAdapter());

        // Restoring id 7 and pulling brings back all 3 albums, which are then kept.
        changeCatalogue(catalogue, "\"id\": \"8\"", "\"id\": \"7\"");
        pull(activity);
        waitForAlbums(activity, 3);
        server.stop();
        // With the server stopped, AsyncTasks are made to run inline, so the failing pull finishes
        // on the calling thread and idle() then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SwipeRefreshLayout swipe = pull(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed pull stops the spinner without clearing the 3 kept albums, and they are still
        // kept after a fresh start.
        assertFalse(swipe.isRefreshing());
        assertEquals(3, YourPreference.getInstance(activity).getDataAlbumDetail("albumdetails").size());
        start();
        assertEquals(3, YourPreference.getInstance(activity).getDataAlbumDetail("albumdetails").size());
    }
}
