/*
 * Robolectric tests that drive push messages and playback notifications end to end. push
 * broadcasts a GCM receive intent, runs the service the app then starts, and waits for that
 * service to stop itself. pushed reads the single posted notification and checks its text. tap
 * fires the notification's content intent and builds the PlayList screen it starts. The last test
 * takes the foreground notification of the playback service instead and clicks inside its inflated
 * layout.
 */
package com.abuky.bilal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;

import android.app.Notification;
import android.app.NotificationManager;
import android.com.roshan.bilal.HelperActivity;
import android.com.roshan.bilal.PlayList;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import bilal.dawah.library.GCMIntentService;

public class NotificationTest extends AppTestBase {

    /** Runs the service that the app asked for last, as the system would start it. */
    private <T extends android.app.Service> T runStartedService(Class<T> type) {
        // getNextStartedService removes the intent from the queue, so consecutive calls take
        // consecutive services; the class check fails fast if some other service was started
        // first.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records the start but never delivers it, so the service is created here and
        // handed the same intent through onStartCommand, with flags 0 and start id 1.
        T service = Robolectric.buildService(type, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void push(Intent message) {
        // The receive action plus the app package as category makes the broadcast match a receiver
        // filtered for GCM messages in this package.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory("com.abuky.bilal"));
        // peek leaves the intent queued, so runStartedService below can still consume it.
        waitFor("the receiver", () -> shadowOf(app).peekNextStartedService() != null);
        GCMIntentService service = runStartedService(GCMIntentService.class);
        // stopSelf is the only signal that handling has finished, since the work may not be done
        // when onStartCommand returns.
        waitFor("the message handled", () -> shadowOf(service).isStoppedBySelf());
    }

    private Notification pushed(String text) {
        // Exactly one notification is required, so a second push must replace the first rather
        // than add to it.
        waitFor("the notification", () -> notifications().size() == 1);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return notification;
    }

    /** Taps the notification and opens the album screen it starts. */
    private PlayList tap(Notification notification) throws Exception {
        // Under Robolectric, sending the PendingIntent only records the activity start; it is read
        // back below.
        notification.contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayList.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its loading begins as on a
        // real launch.
        return Robolectric.buildActivity(PlayList.class, intent).setup().get();
    }

    @Test
    public void aPushMessageIsNotifiedOnceAndOpensItsAlbum() throws Exception {
        // Two different messages in a row leave one notification carrying the later text, "New
        // lecture".
        push(new Intent().putExtra("Notice", "Old lecture").putExtra("albumId", "1"));
        push(new Intent().putExtra("Notice", "New lecture").putExtra("albumId", "2"));
        Notification notification = pushed("New lecture");

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push(new Intent().putExtra("Notice", "New lecture").putExtra("albumId", "2"));
        assertEquals(0, notifications().size());

        // The notification was cancelled above, but its content intent still opens album 2, whose
        // first track and heading are checked.
        PlayList album = tap(notification);
        ListView tracks = album.findViewById(R.id.lists);
        waitFor("the second album's tracks", () -> tracks.getAdapter() != null && tracks.getAdapter().getCount() == 2
                && "Prophet Nuh".equals(title(album, 0)) && artistShown(album));
        assertEquals("Stories of the Prophets", ((TextView) album.findViewById(R.id.iv_text_back)).getText().toString());
    }

    @Test
    public void aMessageWithoutTextOrAlbumIsNotifiedEmptyOnceAndOpensTheFirstAlbum() throws Exception {
        // A message with no extras still posts a notification, with empty text.
        push(new Intent());
        Notification notification = pushed("");
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A later message with only an album id posts nothing after that empty one.
        push(new Intent().putExtra("albumId", "3"));
        assertEquals(0, notifications().size());

        // The empty message's notification opens the first album, the one with three tracks.
        PlayList album = tap(notification);
        ListView tracks = album.findViewById(R.id.lists);
        waitFor("the first album's tracks", () -> tracks.getAdapter() != null && tracks.getAdapter().getCount() == 3
                && "The Meaning of Patience".equals(title(album, 0)) && artistShown(album));
    }

    @Test
    public void aStartedTrackRunsTheNotificationWhosePlayButtonPausesAndResumes() throws Exception {
        PlayList album = openLoaded("1", "The Meaning of Patience", 3);
        // Clearing earlier starts ensures runStartedService below picks the service started by the
        // track tap.
        shadowOf(app).clearStartedServices();
        row(album, R.id.lists, 0).performClick();
        waitForPlaying("patience-1.mp3");

        HelperActivity service = runStartedService(HelperActivity.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // contentView is RemoteViews, so it is inflated into a throwaway FrameLayout to get real
        // views whose clicks can be simulated.
        android.view.View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("The Meaning of Patience", ((TextView) shown.findViewById(R.id.songTitless)).getText().toString());

        // Each click on the notification's play button toggles the shared player: first a pause,
        // then a resume.
        shown.findViewById(R.id.play_pause).performClick();
        waitFor("the pause", () -> !Abstract.mediaPlayer.isPlaying());
        shown.findViewById(R.id.play_pause).performClick();
        waitFor("the resume", () -> Abstract.mediaPlayer.isPlaying());

        // Tapping the playback notification leads back to the album screen.
        notification.contentIntent.send();
        assertEquals(PlayList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
