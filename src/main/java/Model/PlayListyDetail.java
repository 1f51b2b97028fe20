/*
 * A mutable track record built in two ways: the empty constructor followed by setters, as the
 * server-reply parsers use it, or the seven-argument constructor, which also sets the base key and
 * the wish and download flags. getBaseKey falls back to track_id when no base key was given. Unset
 * flags read false and the offline path reads as an empty string.
 */
package Model;

/**
 * One track of an album. The base key names the track's cover file in the cache folder; a track
 * built from the server's list has none, and then its track id is that name.
 */
public class PlayListyDetail {
    private String track_id;
    private String album_id;
    private String song_title;
    private String file;
    private String fileSize;
    private String album_title;
    private String artist_name;
    private String album_photo;
    private String baseKey;
    /**
     * Starts empty rather than null, and only setOfflineFilePath changes it.
     */
    private String offlineFilePath = "";
    private boolean wish;
    private boolean download;
    private boolean downloadComplete;

    public PlayListyDetail() {
    }

    /**
     * Leaves album id, file size, album title and album photo null, and downloadComplete false,
     * until their setters run.
     */
    public PlayListyDetail(String track_id, String song_title, String artist_name, String baseKey, String file, boolean wish, boolean download) {
        this.track_id = track_id;
        this.song_title = song_title;
        this.artist_name = artist_name;
        this.baseKey = baseKey;
        this.file = file;
        this.wish = wish;
        this.download = download;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getSong_title() {
        return song_title;
    }

    public void setSong_title(String song_title) {
        this.song_title = song_title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getAlbum_photo() {
        return album_photo;
    }

    public void setAlbum_photo(String album_photo) {
        this.album_photo = album_photo;
    }

    public String getBaseKey() {
        // Example: a track with a null base key and track_id "42" returns "42". There is no
        // setter, so a base key comes only from this constructor or from Gson filling the field
        // when YourPreference reads one back.
        return baseKey != null ? baseKey : track_id;
    }

    public String getOfflineFilePath() {
        return offlineFilePath;
    }

    public void setOfflineFilePath(String offlineFilePath) {
        this.offlineFilePath = offlineFilePath;
    }

    public boolean isWish() {
        return wish;
    }

    public void setWish(boolean wish) {
        this.wish = wish;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /**
     * Separate from download. No constructor sets it; only setDownloadComplete does.
     */
    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }
}
