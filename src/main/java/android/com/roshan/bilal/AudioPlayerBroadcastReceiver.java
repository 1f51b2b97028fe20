package android.com.roshan.bilal;

import Model.Abstract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The notification's play/pause button: pauses the playing track or resumes it, then refreshes the notification. */
public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns quietly if the shared player was set to null; the field starts non-null.
        if (Abstract.mediaPlayer == null) {
            return;
        }
        if (Abstract.mediaPlayer.isPlaying()) {
            Abstract.mediaPlayer.pause();
        } else {
            Abstract.mediaPlayer.start();
        }
        // The service rebuilds the notification, so its button shows the new state.
        context.startService(new Intent(context, HelperActivity.class).setAction(HelperActivity.ACTION_STARTFOREGROUND));
    }
}
