/*
 * Started with ACTION_STARTFOREGROUND each time the play state changes, by
 * BaseActivity.playOrPause and by AudioPlayerBroadcastReceiver. Each such start rebuilds the
 * layout from the "currentTrack" preference and the shared player's state. It then calls
 * startForeground again with the same id, which replaces the notification in place. Intents with
 * any other action only keep the service running.
 */
package android.com.roshan.bilal;

import Model.Abstract;

import Utils.YourPreference;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * The player notification: a foreground service whose notification shows the playing track's
 * title and a play/pause button; tapping it opens the album screen. Each start refreshes it.
 */
public class HelperActivity extends Service {
    public static final String ACTION_STARTFOREGROUND = "com.marothiatechs.customnotification.action.startforeground";
    public static final int NOTIFICATION_ID = 101;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STARTFOREGROUND.equals(intent.getAction())) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
            views.setTextViewText(R.id.songTitless, YourPreference.getInstance(this).getData("currentTrack"));
            boolean playing = Abstract.mediaPlayer != null && Abstract.mediaPlayer.isPlaying();
            // Shows pause while playing and play while paused, so the icon names the action a tap
            // will take.
            views.setImageViewResource(R.id.play_pause, playing ? R.drawable.ic_media_pause : R.drawable.ic_play);
            views.setOnClickPendingIntent(R.id.play_pause,
                    PendingIntent.getBroadcast(this, 0, new Intent(this, AudioPlayerBroadcastReceiver.class), 0));
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.main2)
                    .setContent(views)
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, PlayList.class), 0))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_STICKY has the system recreate the service after it is killed, passing a null
        // intent, which the check above ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding yields null.
        return null;
    }
}
