package Utils;

/** Addresses of the app's server: every path below is appended to main. */
public class Urls {
    /**
     * Not final, so it can be changed at runtime; keep the trailing slash the paths rely on.
     */
    public static String main = "http://localhost:8080/";
    /** GET, followed by the artist id: that artist's albums. */
    public static final String get_single_album = "api/get_single_album/";
    /** POST {"id": album id}: the album and its tracks. */
    public static final String get_track = "api/get_track";
}
