/*
 * Robolectric tests of the PlayList album screen against a locally served catalogue and the app's
 * saved preferences. They cover listing tracks and covers, offline use from kept data, first-start
 * saving and one-time registration, a slow album list, and a teardown that leaves nothing
 * scheduled. Further tests cover hearts on rows and in the side menu, shuffle, downloading then
 * playing the file, mini-player navigation, and falling back to streaming when a downloaded file
 * is missing. Most tests share the player in Abstract.mediaPlayer and read the current data source
 * through playing().
 */
package com.abuky.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.WishListDetail;

import Utils.Urls;

import Utils.YourPreference;

import android.com.roshan.bilal.PlayList;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PlayListTest extends AppTestBase {

    @Test
    public void openingAnAlbumListsItsTracksWithArtistTitleAndCovers() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);

        assertEquals("Patience and Gratitude", ((TextView) activity.findViewById(R.id.iv_text_back)).getText().toString());
        assertEquals("Reward of the Patient", title(activity, 2));
        ImageView cover = activity.findViewById(R.id.playlist_img_artistprofile);
        ImageView blurred = activity.findViewById(R.id.playlist_img_bk);
        // The blurred background must hold its own bitmap object, not the cover's, so it is
        // checked to be a separate copy.
        waitFor("the cover and its blurred copy", () -> isCover(cover.getDrawable()) && blurred.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) blurred.getDrawable()).getBitmap() != ((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    @Test
    public void offlineTheKeptTracksShowAndAnEmptyOrUnknownAlbumCrashesNothing() throws Exception {
        // Both of album 3's tracks are cut from a served copy of the catalogue; the first cut
        // includes its trailing comma, so the JSON stays valid with an empty track array.
        File copy = serveCatalogueCopy();
        changeCatalogue(copy, "{\"id\": \"301\", \"title\": \"Keeping Good Company\", \"file\": \"friday-1.mp3\"},", "");
        changeCatalogue(copy, "{\"id\": \"302\", \"title\": \"Kindness to Parents\", \"file\": \"friday-2.mp3\"}", "");
        // An album with no tracks must still get an adapter, with count 0, rather than fail.
        ListView none = open("3").findViewById(R.id.lists);
        waitFor("the album's empty track list", () -> none.getAdapter() != null && none.getAdapter().getCount() == 0);

        // Album 2 is loaded once online so that its tracks are kept for the offline part.
        openLoaded("2", "Prophet Nuh", 2);

        // Going offline and stopping the server means anything shown from here on must come from
        // saved preferences.
        goOffline();
        server.stop();
        PlayList offline = open("2");
        ListView list = offline.findViewById(R.id.lists);
        waitFor("the kept tracks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Prophet Yunus", title(offline, 1));
        // The kept album list still has all three albums.
        assertEquals(3, YourPreference.getInstance(offline).getDataAlbumDetail("albumdetails").size());

        // Album id 99 is not in the catalogue: the screen shows a toast but stays open with its
        // list view in place.
        PlayList unknown = Robolectric.buildActivity(PlayList.class, new Intent(app, PlayList.class).putExtra("intent", "99")).setup().get();
        waitFor("the missing tracks message", () -> "Tracks are not available for selected Album.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
        assertNotNull(unknown.findViewById(R.id.lists));
    }

    @Test
    public void firstStartKeepsAlbumsAndTracksMakesTheFolderAndRegistersOnce() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);
        YourPreference preference = YourPreference.getInstance(activity);
        // Registration data lives in the "PlayList" shared preferences, separate from
        // YourPreference.
        SharedPreferences push = app.getSharedPreferences("PlayList", Context.MODE_PRIVATE);
        // Album_tracks3 is awaited although only album 1 was opened, so the first start keeps
        // every album's tracks.
        waitFor("the kept lists and the registration", () -> preference.getDataAlbumDetail("albumdetails") != null
                && preference.getDAtaArrayCurrentList("Album_tracks3") != null && push.contains(PlayList.PROPERTY_REG_ID));

        assertEquals(3, preference.getDataAlbumDetail("albumdetails").size());
        assertEquals("Prophet Yunus", preference.getDAtaArrayCurrentList("Album_tracks2").get(1).getSong_title());
        assertEquals(2, preference.getDAtaArrayCurrentList("Album_tracks3").size());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Bilal Audio").isDirectory());
        String registration = push.getString(PlayList.PROPERTY_REG_ID, null);
        // The app version is saved next to the registration id, as 1.
        assertEquals(1, push.getInt("appVersion", 0));

        // Opening a second album must not re-register: the saved id stays the same.
        openLoaded("2", "Prophet Nuh", 2);
        assertEquals(registration, push.getString(PlayList.PROPERTY_REG_ID, null));
    }

    @Test
    public void withNoAlbumAskedTheFirstAlbumLoadsAfterASlowAlbumList() throws Exception {
        // The raw socket goes to the same port as Urls.main, and its request reaches the server
        // before the activity's own calls.
        try (Socket stalled = new Socket("localhost", new URL(Urls.main).getPort())) {
            // The stand-in answers one request at a time: this unfinished one holds back the rest.
            stalled.getOutputStream().write(("POST /" + Urls.get_track + " HTTP/1.1\r\nHost: localhost\r\nContent-Length: 2\r\n\r\n{").getBytes(StandardCharsets.UTF_8));
            PlayList activity = Robolectric.buildActivity(PlayList.class, new Intent(app, PlayList.class)).setup().get();
            // Holding for 2500 ms makes the album list arrive late.
            long slow = System.currentTimeMillis() + 2500;
            waitFor("a slow album list", () -> System.currentTimeMillis() > slow);
            // The second byte completes the 2-byte body, releasing the queued requests.
            stalled.getOutputStream().write('}');
            ListView list = activity.findViewById(R.id.lists);
            waitFor("the first album's tracks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                    && "The Meaning of Patience".equals(title(activity, 0)));
        }
    }

    @Test
    public void closingTheAlbumScreenStopsItsPlayerPolling() {
        // The controller is kept so the lifecycle can be driven to destroy afterwards.
        ActivityController<PlayList> screen = Robolectric.buildActivity(PlayList.class, new Intent(app, PlayList.class).putExtra("intent", "1")).setup();
        ListView list = screen.get().findViewById(R.id.lists);
        waitFor("the album's tracks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        screen.pause().stop().destroy();
        // A zero next-task time means the main looper has nothing queued, so no repeating poll
        // survives the destroyed screen.
        waitFor("nothing left to run", () -> Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
    }

    @Test
    public void theSideMenuHeartWishesTheTrackThatShufflePlays() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);
        // Abstract.Pshuffle is set to 1 before the first tap, so finishing a track should pick a
        // shuffled next track.
        Abstract.Pshuffle = 1;
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        // Shuffle may pick the same track again, so up to 30 track ends are tried until another
        // track plays.
        for (int i = 0; i < 30 && stream("patience-1.mp3").equals(playing()); i++) {
            Object before = Abstract.mediaPlayer;
            finishTrack();
            // Each new track gets a new player object, so a changed reference shows a change of
            // track.
            waitFor("a shuffled track", () -> Abstract.mediaPlayer != before && Abstract.mediaPlayer.isPlaying());
        }
        // Ids 101 to 103 match patience-1 to patience-3; a track other than patience-2 must be
        // 103.
        String shuffled = stream("patience-2.mp3").equals(playing()) ? "102" : "103";

        Set<String> wished = favourite(activity);
        assertTrue(wished.contains(shuffled));
        assertFalse(wished.contains("101"));
    }

    /** Chooses the side menu's heart and returns the wished track ids. */
    private static Set<String> favourite(PlayList activity) {
        // Item 4 of the side menu is the heart.
        choose(openSideMenu(activity), 4);
        return YourPreference.getInstance(activity).getDataSet("tracksWished");
    }

    @Test
    public void tappingATrackStreamsItAndTheAlbumPlaysOnByItsRules() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relation).getVisibility());
        assertEquals("The Meaning of Patience", ((TextView) activity.findViewById(R.id.songTitless)).getText().toString());
        assertStreamsPlayOnByTheRules(activity);
    }

    @Test
    public void aRowsHeartWishesTheTrackAndAgainUnwishesIt() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);
        YourPreference preference = YourPreference.getInstance(activity);

        // A first click on row 1's heart stores id 102 and its title, and both hearts, the row's
        // and the top one, switch to favlove.
        row(activity, R.id.lists, 1).findViewById(R.id.wishListAdd).performClick();
        assertTrue(preference.getDataSet("tracksWished").contains("102"));
        assertEquals("Gratitude in Hardship", preference.getDAtaArrayCurrentList("wishList").get(0).getSong_title());
        assertEquals(R.drawable.favlove, icon(row(activity, R.id.lists, 1).findViewById(R.id.wishListAdd)));
        assertEquals(R.drawable.favlove, icon(activity.findViewById(R.id.iv_top_slider)));

        // A second click undoes it: the id and the list entry are removed and both icons return to
        // their unwished drawables.
        row(activity, R.id.lists, 1).findViewById(R.id.wishListAdd).performClick();
        assertFalse(preference.getDataSet("tracksWished").contains("102"));
        assertTrue(preference.getDAtaArrayCurrentList("wishList").isEmpty());
        assertEquals(R.drawable.hearts_, icon(row(activity, R.id.lists, 1).findViewById(R.id.wishListAdd)));
        assertEquals(R.drawable.ic_heart_s, icon(activity.findViewById(R.id.iv_top_slider)));
    }

    @Test
    public void downloadWritesTheMp3ThenTheTrackPlaysFromIt() throws Exception {
        PlayList activity = openLoaded("2", "Prophet Nuh", 2);
        // Row 1 of album 2 is Prophet Yunus, served as prophets-2.mp3.
        row(activity, R.id.lists, 1).findViewById(R.id.download).performClick();
        File mp3 = downloaded("Prophet Yunus");
        waitFor("the download", () -> row(activity, R.id.lists, 1).findViewById(R.id.song_list_item_img_play).getVisibility() == View.VISIBLE);
        // The written file must match the served file byte for byte in length.
        assertEquals(new File(CATALOGUE, "prophets-2.mp3").length(), mp3.length());
        assertEquals(View.GONE, row(activity, R.id.lists, 1).findViewById(R.id.download).getVisibility());

        assertReleasesReplacedPlayers(() -> row(activity, R.id.lists, 1).performClick());
        // After the download, the tap must play the local path, not the stream.
        waitFor("the local file", () -> DataSource.toDataSource(mp3.getAbsolutePath()).toString().equals(playing())
                && Abstract.mediaPlayer.isPlaying());

        // Asking again for a downloaded track only shows a toast; the unchanged modification time
        // proves the file was not rewritten.
        long written = mp3.lastModified();
        PlayList again = openLoaded("2", "Prophet Nuh", 2);
        row(again, R.id.lists, 1).findViewById(R.id.download).performClick();
        assertEquals("You already have downloaded this song.", ShadowToast.getTextOfLatestToast());
        assertEquals(written, mp3.lastModified());
    }

    @Test
    public void miniPlayerAndSideMenuWorkOnTheAlbumScreen() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        assertPlayPauseToggles(activity);

        // Next goes forward and a finished track advances. Previous steps back one. The sequence
        // runs twice to show it repeats.
        activity.findViewById(R.id.iv_nexti).performClick();
        waitForPlaying("patience-2.mp3");
        assertEquals("Gratitude in Hardship", ((TextView) activity.findViewById(R.id.songTitless)).getText().toString());
        // The side-menu heart wishes the currently playing track, 102, not the first one.
        Set<String> wished = favourite(activity);
        assertTrue(wished.contains("102") && !wished.contains("101"));
        finishTrack();
        waitForPlaying("patience-3.mp3");
        activity.findViewById(R.id.iv_previ).performClick();
        waitForPlaying("patience-2.mp3");
        finishTrack();
        waitForPlaying("patience-3.mp3");
        activity.findViewById(R.id.iv_previ).performClick();
        waitForPlaying("patience-2.mp3");
        row(activity, R.id.lists, 2).performClick();
        waitForPlaying("patience-3.mp3");
        assertSideMenuListShows("The Meaning of Patience", "Gratitude in Hardship", "Reward of the Patient");
    }

    @Test
    public void previousAtTheFirstTrackReplaysIt() {
        PlayList activity = openLoaded("1", "The Meaning of Patience", 3);
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");
        // At the first track, previous starts a new player on the same stream instead of moving.
        Object before = Abstract.mediaPlayer;
        activity.findViewById(R.id.iv_previ).performClick();
        waitFor("the first track again", () -> Abstract.mediaPlayer != before && Abstract.mediaPlayer.isPlaying());
        assertEquals(stream("patience-1.mp3"), playing());
    }

    @Test
    public void aDownloadedFileGoneMissingFallsBackToStreaming() {
        // Preferences claim track 201 was downloaded, but no file exists, so the row shows the
        // downloaded play icon.
        YourPreference preference = YourPreference.getInstance(app);
        WishListDetail gone = new WishListDetail();
        gone.setTrack_id("201");
        gone.setSong_title("Prophet Nuh");
        preference.saveDataSet("downloads", new HashSet<>(Arrays.asList("201")));
        preference.saveWishList("downSong", new ArrayList<>(Arrays.asList(gone)));
        PlayList activity = openLoaded("2", "Prophet Nuh", 2);
        assertEquals(View.VISIBLE, row(activity, R.id.lists, 0).findViewById(R.id.song_list_item_img_play).getVisibility());

        // Playing it falls back to streaming, shows the toast, drops 201 from the downloads, and
        // brings back the download button.
        row(activity, R.id.lists, 0).performClick();
        waitForPlaying("prophets-1.mp3");
        assertEquals("Sorry, downloaded file could not be found", ShadowToast.getTextOfLatestToast());
        assertFalse(preference.getDataSet("downloads").contains("201"));
        assertEquals(View.VISIBLE, row(activity, R.id.lists, 0).findViewById(R.id.download).getVisibility());
    }
}
