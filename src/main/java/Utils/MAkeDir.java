package Utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/** Makes the "Bilal Audio" folder on external storage, where downloaded tracks are kept. */
public class MAkeDir {
    private Activity activity;

    public MAkeDir(Activity activity) {
        this.activity = activity;
    }

    /** True when the folder exists, made now or before. */
    public boolean checkDir() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio");
        // mkdirs is tried only when the folder is absent; false when a file holds that name or
        // creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
