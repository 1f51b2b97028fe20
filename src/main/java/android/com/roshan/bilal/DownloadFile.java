/*
 * doInBackground copies the URL's body to the file in 8 KB chunks off the main thread and returns
 * the file's path. onPostExecute runs on the main thread and shows a toast. On success it first
 * hands the path to PlayList.DownloadComplete. The folder must already exist, as MAkeDir makes it;
 * otherwise opening the file fails and the task reports a failure.
 */
package android.com.roshan.bilal;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a track's mp3 into "Bilal Audio/<song title>.mp3", then tells the album screen. */
public class DownloadFile extends AsyncTask<String, Void, String> {
    private Activity context;
    private String url;
    private String songTitle;

    public DownloadFile(Activity context, String url, String songTitle) {
        this.context = context;
        this.url = url;
        this.songTitle = songTitle;
    }

    /** The path of the file written, or null when the download failed. */
    @Override
    protected String doInBackground(String... params) {
        // Two tracks with the same title write the same file, the later one replacing the earlier.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio", songTitle + ".mp3");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partial file so that no truncated mp3 is left behind. onPostExecute then
            // receives null.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        } else {
            PlayList.DownloadComplete(path);
            Toast.makeText(context, "Download complete", Toast.LENGTH_SHORT).show();
        }
    }
}
