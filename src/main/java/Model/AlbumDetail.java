/*
 * An unchanging record of five text fields set once in the constructor and read back through
 * getters. Nothing converts or checks them, so the year and the track count stay exactly as the
 * server sent them.
 */
package Model;

import java.io.Serializable;

/** One album of the artist, as the server lists it; passed to PlayList as an intent extra. */
public class AlbumDetail implements Serializable {
    private String id;
    private String album_title;
    private String album_year;
    private String album_photo;
    /**
     * Kept as text, like the year, so a caller that needs a number must parse it.
     */
    private String total_tracks;

    public AlbumDetail(String id, String album_title, String album_year, String album_photo, String total_tracks) {
        this.id = id;
        this.album_title = album_title;
        this.album_year = album_year;
        this.album_photo = album_photo;
        this.total_tracks = total_tracks;
    }

    public String getId() {
        return id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getAlbum_year() {
        return album_year;
    }

    public String getAlbum_photo() {
        return album_photo;
    }

    public String getTotal_tracks() {
        return total_tracks;
    }
}
