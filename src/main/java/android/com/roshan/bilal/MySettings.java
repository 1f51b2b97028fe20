package android.com.roshan.bilal;

import android.os.Bundle;

/** The settings screen; the app has no setting yet, so it only shows its title. */
public class MySettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No controls, so there is no state to save or restore.
        setContentView(R.layout.settings);
    }
}
