/*
 * doInBackground posts the album id to the track endpoint off the main thread. onPostExecute runs
 * on the main thread and parses the reply. It then refills MainActivity.plaListDetai with one
 * track per entry and stores the count in size and MainActivity.size. Finally it sets
 * MainActivity.music to 0 and asks MainActivity to play. A failed call or a status other than "1"
 * leaves the list untouched. A parse error after the clear leaves it partly filled and plays
 * nothing.
 */
package android.com.roshan.bilal;

import Model.PlayListyDetail;

import Utils.Urls;
import Utils.WebHandler;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/** The home screen's play button: loads the album's tracks from the server and plays the first. */
public class DirectPlayAsync extends AsyncTask<String, Void, String> {
    /** How many tracks the album being played has. */
    public static int size = 0;
    private String id;
    private Activity context;

    public DirectPlayAsync(String id, Activity context) {
        this.id = id;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The body is {"id": id}; the execute parameters are ignored.
            return WebHandler.callByPost(new JSONObject().put("id", id).toString(), Urls.main + Urls.get_track);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Compared as text, ignoring case. A missing "status" key throws and ends in the catch
            // below.
            if (!jsonObject.getString("status").equalsIgnoreCase("1")) {
                return;
            }
            JSONObject album = jsonObject.getJSONObject("album_data");
            JSONArray tracks = jsonObject.getJSONArray("success");
            // Cleared only once the status is good, so a failed reply keeps the previous album's
            // tracks.
            MainActivity.plaListDetai.clear();
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject json = tracks.getJSONObject(i);
                PlayListyDetail track = new PlayListyDetail();
                track.setTrack_id(json.getString("track_id"));
                // The album fields come from album_data, so every track gets the same album id,
                // title and photo.
                track.setAlbum_id(album.getString("album_id"));
                track.setSong_title(json.getString("song_title"));
                track.setFile(json.getString("file"));
                track.setFileSize(json.getString("size"));
                track.setAlbum_title(album.getString("album_title"));
                track.setArtist_name(json.getString("artist_name"));
                track.setAlbum_photo(album.getString("album_photo"));
                MainActivity.plaListDetai.add(track);
            }
            size = MainActivity.plaListDetai.size();
            MainActivity.size = size;
            MainActivity.music = 0;
            // An album with no tracks plays nothing. A context that is not a MainActivity throws
            // ClassCastException, which the catch below takes.
            if (size > 0) {
                ((MainActivity) context).playMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
