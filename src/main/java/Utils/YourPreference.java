/*
 * Each save applies through a new editor: the value is visible to reads in this process at once
 * and reaches disk later. Lists and single tracks pass through one Gson instance in saveJson and
 * readJson. Typed getters hand readJson a TypeToken so that generic lists come back with their
 * element class. Missing keys read as null, 0 or false.
 */
package Utils;

import Model.AlbumDetail;
import Model.DownloadModel;
import Model.PlayListyDetail;
import Model.WishListDetail;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's one preference file. Plain values are stored as they are, sets of ids as string sets,
 * and lists and tracks as JSON. A null list or track removes the key.
 */
public class YourPreference {
    /**
     * Set by the first getInstance call and never cleared. The public constructor can still create
     * further wrappers over the same file.
     */
    private static YourPreference yourPreference;
    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    /** The first caller's context opens the file; later callers, with or without a context, share it. */
    public static YourPreference getInstance(Context context) {
        if (yourPreference == null) {
            yourPreference = new YourPreference(context);
        }
        return yourPreference;
    }

    public YourPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("YourCustomNamedPreference", Context.MODE_PRIVATE);
    }

    public void saveDataString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        // Null when the key is absent. A key holding another type, such as an int saved under the
        // same name, makes getString throw ClassCastException.
        return sharedPreferences.getString(key, null);
    }

    public void saveDataInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getDataInteger(String key) {
        // An absent key and a stored 0 both read as 0 and can't be told apart.
        return sharedPreferences.getInt(key, 0);
    }

    public void saveDataboolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getDataboolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void saveDataSet(String key, Set<String> value) {
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    /** The stored set itself, as SharedPreferences holds it, or null. */
    public Set<String> getDataSet(String key) {
        // Copy this set before changing it and saving it back; changing it in place bypasses the
        // editor.
        return sharedPreferences.getStringSet(key, null);
    }

    public void saveAlbumDetials(String key, ArrayList<AlbumDetail> value) {
        saveJson(key, value);
    }

    public ArrayList<AlbumDetail> getDataAlbumDetail(String key) {
        return readJson(key, new TypeToken<ArrayList<AlbumDetail>>() {}.getType());
    }

    public void saveDAtaArrayCurrentList(String key, ArrayList<PlayListyDetail> value) {
        saveJson(key, value);
    }

    public ArrayList<PlayListyDetail> getDAtaArrayCurrentList(String key) {
        return readJson(key, new TypeToken<ArrayList<PlayListyDetail>>() {}.getType());
    }

    /**
     * Same key and same stored form as getDAtaArrayCurrentList; only the name differs.
     */
    public ArrayList<PlayListyDetail> getTracksDetails(String key) {
        return getDAtaArrayCurrentList(key);
    }

    public void saveWishList(String key, ArrayList<WishListDetail> value) {
        saveJson(key, value);
    }

    /**
     * Identical to saveWishList.
     */
    public void saveDataArrayWishListDetail(String key, ArrayList<WishListDetail> value) {
        saveJson(key, value);
    }

    public ArrayList<WishListDetail> getWishList(String key) {
        return readJson(key, new TypeToken<ArrayList<WishListDetail>>() {}.getType());
    }

    public ArrayList<WishListDetail> getDataArrayListWishListDetail(String key) {
        return getWishList(key);
    }

    /**
     * Reads the stored JSON array into a HashSet, so the list's order is lost. None of the shown
     * model classes override equals, so no entries merge.
     */
    public Set<DownloadModel> getDownList(String key) {
        return readJson(key, new TypeToken<HashSet<DownloadModel>>() {}.getType());
    }

    public void playListDe(String key, PlayListyDetail value) {
        saveJson(key, value);
    }

    public PlayListyDetail getPlayListDe(String key) {
        return readJson(key, PlayListyDetail.class);
    }

    private void saveJson(String key, Object value) {
        // Example: saveWishList("downSong", null) deletes the key, so getWishList("downSong") then
        // returns null, not an empty list.
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    private <T> T readJson(String key, Type type) {
        String json = sharedPreferences.getString(key, null);
        // Gson throws JsonSyntaxException when the stored text does not fit the type, and nothing
        // here catches it.
        return json == null ? null : gson.<T>fromJson(json, type);
    }
}
