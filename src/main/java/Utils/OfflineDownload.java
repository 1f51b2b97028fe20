package Utils;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/** Fetches what the app keeps for offline use: the artist's albums, each album's tracks, their covers. */
public class OfflineDownload {
    /** Set once the album list was refreshed from the server after a start from the kept copy. */
    public static final String KEY_OFFLINE_EXECUTED = "offline_executed";
    /** The folder the album covers are copied into. */
    public static String path = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + "Images";

    public static void createOfflineMediaDirectory() {
        // The result is ignored: mkdirs returns false both for an existing folder and for a
        // failure.
        new File(path).mkdirs();
    }

    /** The server's reply listing the artist's albums, or null when it can't be reached. */
    public static String getSingleArtistAlbum() {
        try {
            // "7" is the artist id the get_single_album path expects after it.
            return WebHandler.callByGet(Urls.main + Urls.get_single_album + "7");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a timeout or an error status included, gives null.
            return null;
        }
    }

    /** The server's track reply for each album of the artist, or null when the albums can't be had. */
    public static ArrayList<String> getOfflineSingleArtistTracks() {
        String albums = getSingleArtistAlbum();
        if (albums == null) {
            return null;
        }
        ArrayList<String> tracks = new ArrayList<String>();
        try {
            // Expects {"success": [{"id": ...}, ...]}; a missing key jumps to the catch.
            JSONArray success = new JSONObject(albums).getJSONArray("success");
            for (int i = 0; i < success.length(); i++) {
                // One blocking POST per album, in album order; keep this off the main thread.
                tracks.add(WebHandler.callByPost(
                        new JSONObject().put("id", success.getJSONObject(i).getString("id")).toString(),
                        Urls.main + Urls.get_track));
            }
        } catch (Exception e) {
            // A failure part way keeps the replies gathered so far, so the list can be shorter
            // than the album list.
            e.printStackTrace();
        }
        return tracks;
    }
}
