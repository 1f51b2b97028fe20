package android.com.roshan.bilal;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the app for push messages and stores the registration id with the app version, where
 * PlayList looks for them, so that later starts do not register again.
 */
public class RegisterApp extends AsyncTask<Void, Void, String> {
    /**
     * The id passed to gcm.register on every registration.
     */
    static final String SENDER_ID = "bilal-dawah";
    private Context context;
    private GoogleCloudMessaging gcm;
    private int appVersion;

    public RegisterApp(Context context, GoogleCloudMessaging gcm, int appVersion) {
        this.context = context;
        this.gcm = gcm;
        this.appVersion = appVersion;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // gcm.register blocks, so it runs here off the main thread. Any exception returns null
            // and stores nothing, so a later start registers again.
            String regid = gcm.register(SENDER_ID);
            // The file name is PlayList's simple class name. commit() writes before returning,
            // which is acceptable on this background thread.
            context.getSharedPreferences(PlayList.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                    .putString(PlayList.PROPERTY_REG_ID, regid)
                    .putInt("appVersion", appVersion)
                    .commit();
            return regid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
