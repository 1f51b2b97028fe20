package android.com.roshan.bilal;

/** music is 1 while the home screen plays an album started by its play button. */
public class AlbumPlay {
    /**
     * Static, so it lasts across screens until the process ends.
     */
    public static int music = 0;
}
