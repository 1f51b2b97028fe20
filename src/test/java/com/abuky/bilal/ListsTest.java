/*
 * Tests the wish list and downloads screens end to end. The wish and download helpers tap hearts
 * and download buttons on the first album's own rows, and those taps fill the preferences both
 * screens read. Each test then builds the screen fresh and taps its rows, hearts, delete buttons,
 * or the home screen's controls. Playback is checked through the shared player's data source: a
 * server stream for a wished track, and a local mp3 path for a downloaded one. Playback always
 * advances through the base class's looper waits.
 */
package com.abuky.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.WishListCustomArrayAdapter;

import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.MainActivity;
import android.com.roshan.bilal.MySettings;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTestBase {
    /**
     * The titles are in the first album's row order, so index i is row i. Downloaded files are
     * named after these titles, which is how local(i) finds row i's mp3.
     */
    private static final String[] TITLES = {"The Meaning of Patience", "Gratitude in Hardship", "Reward of the Patient"};

    /** Taps the hearts of these rows of the first album. */
    private void wish(int... rows) {
        // The album must be fully loaded before tapping, because row() returns null for a row that
        // has not been laid out yet.
        PlayList album = openLoaded("1", TITLES[0], 3);
        for (int row : rows) {
            row(album, R.id.lists, row).findViewById(R.id.wishListAdd).performClick();
        }
    }

    /** Taps the download buttons of these rows of the first album, each after the one before has finished. */
    private void download(int... rows) {
        PlayList album = openLoaded("1", TITLES[0], 3);
        for (int row : rows) {
            row(album, R.id.lists, row).findViewById(R.id.download).performClick();
            // A download counts as finished once the row's play image becomes visible. The row is
            // fetched again inside the wait because laying the list out can rebuild its children.
            // Waiting before the next tap keeps one download from overlapping another.
            waitFor("the download", () -> row(album, R.id.lists, row).findViewById(R.id.song_list_item_img_play).getVisibility() == View.VISIBLE);
        }
    }

    private static String local(int row) {
        // The path is converted to the same DataSource string form that playing() returns, so
        // equals compares like with like.
        return DataSource.toDataSource(downloaded(TITLES[row]).getAbsolutePath()).toString();
    }

    private static void waitForLocal(int row) {
        waitFor(TITLES[row], () -> local(row).equals(playing()) && Abstract.mediaPlayer.isPlaying());
    }

    private static int rows(Activity activity) {
        return ((ListView) activity.findViewById(R.id.lists)).getAdapter().getCount();
    }

    private static String message(Activity activity) {
        TextView message = activity.findViewById(R.id.textViewContent);
        // A hidden message is returned as null, so assertEquals(null, ...) checks that the message
        // is not shown rather than comparing the text of a hidden view.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    @Test
    public void wishListShowsTheWishedTracksOrSaysThereAreNone() {
        // Nothing has been wished yet, so the screen must show only the message.
        assertEquals("No tracks in your wish list yet", message(Robolectric.buildActivity(WishList.class).setup().get()));

        // Rows 0 and 2 are wished, in that order, and the list shows them in the same order:
        // TITLES[0] first, then TITLES[2].
        wish(0, 2);
        WishList activity = Robolectric.buildActivity(WishList.class).setup().get();
        assertEquals(2, rows(activity));
        assertEquals(TITLES[0], title(activity, 0));
        assertEquals(TITLES[2], title(activity, 1));
        assertEquals(null, message(activity));
    }

    @Test
    public void tappingAWishedTrackPlaysItOrItsDownload() {
        // Both tracks are wished, but only row 1 is downloaded, so the two taps below exercise the
        // two sources.
        wish(0, 1);
        download(1);
        WishList activity = Robolectric.buildActivity(WishList.class).setup().get();

        // A track that was not downloaded streams from the server, and the tap shows the mini
        // player with its title.
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relation).getVisibility());
        assertEquals(TITLES[0], ((TextView) activity.findViewById(R.id.songTitless)).getText().toString());
        // The second wished track was downloaded, so tapping it plays the local mp3 instead of the
        // stream.
        row(activity, R.id.lists, 1).performClick();
        waitForLocal(1);
    }

    @Test
    public void aWishedRowsHeartRemovesItAndTheLastLeavesTheMessage() {
        wish(0, 1);
        WishList activity = Robolectric.buildActivity(WishList.class).setup().get();
        YourPreference preference = YourPreference.getInstance(activity);

        // The heart on a wished row unwishes it. The row leaves the list, id "101" (the first
        // track) leaves "tracksWished", and "wishList" shrinks from 2 to 1.
        row(activity, R.id.lists, 0).findViewById(R.id.wishListAdd).performClick();
        assertEquals(1, rows(activity));
        assertEquals(TITLES[1], title(activity, 0));
        assertFalse(preference.getDataSet("tracksWished").contains("101"));
        assertEquals(1, preference.getDAtaArrayCurrentList("wishList").size());
        assertEquals(null, message(activity));

        // Removing the last wish leaves 0 rows, brings back the message, and turns the top heart
        // icon into ic_heart_s.
        row(activity, R.id.lists, 0).findViewById(R.id.wishListAdd).performClick();
        assertEquals(0, rows(activity));
        assertTrue(preference.getDAtaArrayCurrentList("wishList").isEmpty());
        assertFalse(preference.getDataSet("tracksWished").contains("102"));
        assertEquals("No tracks in your wish list yet", message(activity));
        assertEquals(R.drawable.ic_heart_s, icon(activity.findViewById(R.id.iv_top_slider)));
    }

    @Test
    public void wishListMiniPlayerPausesAndResumes() {
        wish(0);
        WishList activity = Robolectric.buildActivity(WishList.class).setup().get();
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        assertPlayPauseToggles(activity);
    }

    @Test
    public void downloadsShowTheDownloadedTracksOrSayThereAreNone() {
        // With nothing downloaded, the downloads screen shows only its own message.
        assertEquals("No downloaded tracks yet", message(Robolectric.buildActivity(DownList.class).setup().get()));

        // Only row 2 is downloaded, so the downloads screen holds exactly one row, TITLES[2].
        download(2);
        DownList activity = Robolectric.buildActivity(DownList.class).setup().get();
        assertEquals(1, rows(activity));
        assertEquals(TITLES[2], title(activity, 0));
        assertEquals(null, message(activity));
    }

    @Test
    public void tappingADownloadedTrackPlaysItsLocalMp3() {
        // Row 0 is downloaded, so the downloads screen's only row plays the local file and shows
        // that track's title in the mini player.
        download(0);
        DownList activity = Robolectric.buildActivity(DownList.class).setup().get();
        row(activity, R.id.lists, 0).performClick();
        waitForLocal(0);
        assertEquals(TITLES[0], ((TextView) activity.findViewById(R.id.songTitless)).getText().toString());
    }

    @Test
    public void deleteRemovesTheEntryItsMp3AndItsId() {
        download(0, 1);
        DownList activity = Robolectric.buildActivity(DownList.class).setup().get();
        YourPreference preference = YourPreference.getInstance(activity);
        File mp3 = downloaded(TITLES[0]);
        assertTrue(mp3.exists());

        // Delete acts on the whole entry at once. The file goes, "101" leaves "downloads" while
        // "102" stays, and "downSong" keeps one entry, which is row 1 moved up to position 0.
        row(activity, R.id.lists, 0).findViewById(R.id.deleted).performClick();
        assertEquals(1, rows(activity));
        assertEquals(TITLES[1], title(activity, 0));
        assertFalse(mp3.exists());
        assertFalse(preference.getDataSet("downloads").contains("101"));
        assertTrue(preference.getDataSet("downloads").contains("102"));
        assertEquals(1, preference.getWishList("downSong").size());
        assertEquals(null, message(activity));
    }

    @Test
    public void downloadsMiniPlayerPausesAndResumes() {
        download(0);
        DownList activity = Robolectric.buildActivity(DownList.class).setup().get();
        row(activity, R.id.lists, 0).performClick();
        waitForLocal(0);
        assertPlayPauseToggles(activity);
    }

    @Test
    public void settingsButtonOpensThePlainSettingsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imageButtons).performClick();
        // The intent the home button started is used to build the settings screen, whose first
        // content child is the title text.
        MySettings settings = Robolectric.buildActivity(MySettings.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Settings", ((TextView) content(settings).getChildAt(0)).getText().toString());
    }

    @Test
    public void wishListPlaysOnLastRepeatShuffleThenNext() {
        // All three rows are wished, so the list matches the three-row album that the shared rule
        // check in the base class expects.
        wish(0, 1, 2);
        WishList activity = Robolectric.buildActivity(WishList.class).setup().get();
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        assertStreamsPlayOnByTheRules(activity);
    }

    @Test
    public void downloadsPlayOnLastRepeatShuffleThenNext() {
        // These rules are checked inline instead of through the base class helper, because
        // downloaded tracks play local paths rather than streams.
        download(0, 1, 2);
        DownList activity = Robolectric.buildActivity(DownList.class).setup().get();
        row(activity, R.id.lists, 0).performClick();
        waitForLocal(0);
        finishTrack();
        waitForLocal(1);
        Abstract.Prepeat = 1;
        // After a repeat, the new player holds the same source as the old one, so only the changed
        // player object shows that the track restarted.
        Object repeated = Abstract.mediaPlayer;
        finishTrack();
        waitFor("the same track again", () -> Abstract.mediaPlayer != repeated && local(1).equals(playing()));
        Abstract.Prepeat = 0;
        row(activity, R.id.lists, 2).performClick();
        waitForLocal(2);
        Object last = Abstract.mediaPlayer;
        finishTrack();
        waitFor("the last track again", () -> Abstract.mediaPlayer != last && local(2).equals(playing()));
        Abstract.Pshuffle = 1;
        row(activity, R.id.lists, 1).performClick();
        waitForLocal(1);
        finishTrack();
        // With shuffle on, any of the three local files counts, as long as something plays.
        waitFor("a shuffled track", () -> Abstract.mediaPlayer.isPlaying() && (local(0).equals(playing()) || local(1).equals(playing()) || local(2).equals(playing())));
    }

    @Test
    public void sideMenuListShowsTheWishedOrDownloadedListOnceAfterTaps() {
        // The wish list and the downloads list contain different tracks, so the side menu's list
        // can show which source the playing track came from.
        wish(0, 2);
        download(0, 1);
        WishList wishes = Robolectric.buildActivity(WishList.class).setup().get();
        // Tapping two different rows makes sure the list still shows each wished title once after
        // several taps. Row 0 plays its local file because it was also downloaded.
        row(wishes, R.id.lists, 0).performClick();
        waitForLocal(0);
        row(wishes, R.id.lists, 1).performClick();
        waitForPlaying("patience-3.mp3");
        assertSideMenuListShows(TITLES[0], TITLES[2]);

        // After a downloaded track starts, the side menu's list changes to the downloaded titles
        // TITLES[0] and TITLES[1].
        DownList downloads = Robolectric.buildActivity(DownList.class).setup().get();
        row(downloads, R.id.lists, 1).performClick();
        waitForLocal(1);
        assertSideMenuListShows(TITLES[0], TITLES[1]);
    }

    @Test
    public void previousAtTheFirstRowReplaysItInEitherList() {
        wish(0, 1);
        download(1, 2);
        // Row 0 of the wish list streams patience-1. Row 0 of the downloads list is the local copy
        // of TITLES[1], because only rows 1 and 2 were downloaded.
        Activity[] lists = {Robolectric.buildActivity(WishList.class).setup().get(), Robolectric.buildActivity(DownList.class).setup().get()};
        String[] first = {stream("patience-1.mp3"), local(1)};
        for (int i = 0; i < 2; i++) {
            row(lists[i], R.id.lists, 0).performClick();
            int list = i;
            waitFor("the first row", () -> first[list].equals(playing()) && Abstract.mediaPlayer.isPlaying());
            Object before = Abstract.mediaPlayer;
            // A fresh home screen is used because its controls act on the shared player, whichever
            // list started the track.
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(R.id.iv_previ).performClick();
            // Previous on the first row cannot go back any further, so it must replay that row
            // with a new player object and the same source.
            waitFor("the first row again", () -> Abstract.mediaPlayer != before && first[list].equals(playing()) && Abstract.mediaPlayer.isPlaying());
            assertNotSame(before, Abstract.mediaPlayer);
        }
    }

    @Test
    public void drawingEitherListsRowsChangesNoData() {
        wish(0);
        download(0);
        for (Class<? extends Activity> screen : Arrays.asList(WishList.class, DownList.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The counter is a one-element array so the anonymous observer can increment it.
            int[] changes = {0};
            ((ListView) activity.findViewById(R.id.lists)).getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            // title() measures and lays out the list, which draws the rows. The count staying at 0
            // shows that drawing rows never signals a data change.
            assertEquals(TITLES[0], title(activity, 0));
            assertEquals(0, changes[0]);
        }
    }

    /** Chooses the home screen's side menu heart. */
    private void favourite() {
        // Index 4 of the home side menu is the heart entry, and the menu is opened on a newly
        // built home screen.
        choose(openSideMenu(Robolectric.buildActivity(MainActivity.class).setup().get()), 4);
    }

    @Test
    public void sideMenuHeartForAListsTrackKeepsTheOtherWishesAndDownloads() {
        wish(0, 2);
        download(1);
        YourPreference preference = YourPreference.getInstance(app);
        // The in-memory wish list is cleared, as it would be after a fresh start, so the heart
        // must work from the preferences alone.
        PlayList.wishListDe = new ArrayList<>(); // as after a new start
        DownList downloads = Robolectric.buildActivity(DownList.class).setup().get();
        row(downloads, R.id.lists, 0).performClick();
        waitForLocal(1);
        favourite();
        // The heart on downloaded track 102 adds it next to the existing wishes 101 and 103,
        // bringing the wish list to 3 entries, and leaves its download id in place.
        assertTrue(preference.getDataSet("tracksWished").containsAll(Arrays.asList("101", "102", "103")));
        assertEquals(3, preference.getDAtaArrayCurrentList("wishList").size());
        assertTrue(preference.getDataSet("downloads").contains("102"));

        PlayList.wishListDe = new ArrayList<>();
        WishList wishes = Robolectric.buildActivity(WishList.class).setup().get();
        row(wishes, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        favourite();
        // The heart on a track played from the wish list unwishes it, so 101 leaves the set and
        // the wish list drops from 3 to 2.
        assertFalse(preference.getDataSet("tracksWished").contains("101"));
        assertEquals(2, preference.getDAtaArrayCurrentList("wishList").size());
    }

    @Test
    public void nextWithShuffleOnAOneTrackListReplaysItInEitherList() {
        wish(0);
        download(1);
        Activity[] lists = {Robolectric.buildActivity(WishList.class).setup().get(), Robolectric.buildActivity(DownList.class).setup().get()};
        String[] only = {stream("patience-1.mp3"), local(1)};
        // Shuffle stays on for both lists, so next has only the one row to choose from.
        Abstract.Pshuffle = 1;
        for (int i = 0; i < 2; i++) {
            row(lists[i], R.id.lists, 0).performClick();
            int list = i;
            waitFor("the only row", () -> only[list].equals(playing()) && Abstract.mediaPlayer.isPlaying());
            Object before = Abstract.mediaPlayer;
            Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_nexti).performClick();
            // The home screen's next button must replay the only row with a new player object.
            waitFor("the only row again", () -> Abstract.mediaPlayer != before && only[list].equals(playing()) && Abstract.mediaPlayer.isPlaying());
        }
    }

    @Test
    public void eitherListReleasesEachPlayerItReplaces() {
        wish(0);
        download(0);
        DownList downloads = Robolectric.buildActivity(DownList.class).setup().get();
        // The first step is the tap that starts the downloaded row. The later steps call the
        // adapters' static shuffle and repeat directly, and each is followed by a wait for
        // whatever ends up playing.
        assertReleasesReplacedPlayers(() -> row(downloads, R.id.lists, 0).performClick());
        waitForLocal(0);
        assertReleasesReplacedPlayers(DownloadAdapter::shuffleSongs);
        waitForPlaying("patience-1.mp3");
        assertReleasesReplacedPlayers(DownloadAdapter::repeatSongs);
        waitForPlaying("patience-1.mp3");
        // The wish list's row 0 is also downloaded, so it plays the local file before its own
        // shuffle is checked.
        WishList wishes = Robolectric.buildActivity(WishList.class).setup().get();
        row(wishes, R.id.lists, 0).performClick();
        waitForLocal(0);
        assertReleasesReplacedPlayers(WishListCustomArrayAdapter::shuffleSongs);
        waitForPlaying("patience-1.mp3");
    }
}
