package android.com.roshan.bilal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a connection, and tells the user when it has none. */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public static boolean Isconnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only tells that a link is up; it doesn't prove the server can be reached.
        return info != null && info.isConnected();
    }

    /** A dialog with the title, the message and an OK button; status picks the success or failure icon. */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // The context must be an activity that is showing, as a dialog can't attach to an
        // application context; a null status throws on unboxing.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
