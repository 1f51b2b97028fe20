package bilal.dawah.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Receives push messages and hands each to GCMIntentService, keeping the device awake until it is handled. */
public class MyGcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component sends the message only to GCMIntentService in this package. The
        // wake lock taken here lasts until completeWakefulIntent is called for this intent.
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
    }
}
