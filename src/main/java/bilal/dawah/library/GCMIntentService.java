/*
 * Handles push-message intents that a wakeful broadcast receiver hands over, reading the "Notice"
 * text and "albumId" extras on the service's worker thread. Each distinct text is recorded in the
 * shared Abstract.notifiedMessages collection and produces one notification that opens PlayList
 * for that album. The receiver's wake lock is released only after this work finishes.
 */
package bilal.dawah.library;

import Model.Abstract;

import Utils.YourPreference;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.com.roshan.bilal.PlayList;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.abuky.bilal.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {

	/**
	 * Every notification is posted under this one id, so a new notification replaces the one
	 * already shown.
	 */
	public static final int notifyID = 9001;
	NotificationCompat.Builder builder;
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	public static String msg = null;
	/**
	 * Static and overwritten by each handled intent, so it holds the album id of the most recently
	 * received message.
	 */
	public static String albumId;
	public static String responseMessage = "Opps. Try Again. No drivers available Near By.";
	String orderid;
	YourPreference yourPreference = null;
	public static final String TAG = "GCM Check";
	String mobileNo, address1, address2, address3, address4;

	private String customerName;
	private String deliveryAddress;
	private String orderId;
	Context context;

	public GCMIntentService() {
		super("GcmIntentService");
	}

	public void onCreate() {
		super.onCreate();
		Log.d("Server", ">>>onCreate()");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// This local msg shadows the static msg field, which is never assigned here.
		String msg = intent.getStringExtra("Notice");
		albumId=intent.getStringExtra("albumId");
		Log.i("special", msg+"====="+albumId);
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		Log.i("special", "Notification Message Type====="+gcm.getMessageType(intent));
		// Null becomes "" so the set lookup and notification text still work; after that, a later
		// message without text is not notified again.
		if (msg == null)
			msg = "";
		try {
			// Only notify once per distinct message text
			if (!Abstract.notifiedMessages.contains(msg)) {
				Abstract.notifiedMessages.add(msg);
				sendNotification(msg,albumId);

			}
		} catch (Exception ex) {
			// Failures are only logged, and control still reaches completeWakefulIntent below.
			ex.printStackTrace();
			ex.getMessage();
		}
		// Releases the wake lock taken by the receiver once the notification is posted.
		MyGcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg,String albumId) {
		Intent resultIntent = new Intent(this,PlayList.class);
		// PlayList receives the album id under the extra key "intent".
		resultIntent.putExtra("intent", albumId);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT means the pending intent can be fired once; later
		// notifications reuse the same request code, and FLAG_UPDATE_CURRENT gives it their album.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
		.setContentTitle("Bilal dawah")
		.setContentText(msg)
		.setSmallIcon(R.drawable.main2);
		mNotifyBuilder.setContentIntent(resultPendingIntent);
		int defaults = 0;
		// Lights, vibration and sound all use the system defaults.
		defaults = defaults | Notification.DEFAULT_LIGHTS|Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND;
		mNotifyBuilder.setDefaults(defaults);
		// Tapping the notification dismisses it.
		mNotifyBuilder.setAutoCancel(true);
		mNotificationManager.notify(notifyID, mNotifyBuilder.build());
	}

	public boolean onUnbind(Intent intent) {
		Log.e("Server", ">>>onUnbind()");
		return super.onUnbind(intent);
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
