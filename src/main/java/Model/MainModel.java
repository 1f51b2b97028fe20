package Model;

/** One cell of the album grid: track count, cover address, title and year. */
public class MainModel {
    /**
     * The count and year are kept as given strings and there are no setters; parse them before any
     * arithmetic.
     */
    private String tot_tracks;
    private String url;
    private String albumName;
    private String year;

    public MainModel(String tot_tracks, String url, String albumName, String year) {
        this.tot_tracks = tot_tracks;
        this.url = url;
        this.albumName = albumName;
        this.year = year;
    }

    public String getTot_tracks() {
        return tot_tracks;
    }

    public String getUrl() {
        return url;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getYear() {
        return year;
    }
}
