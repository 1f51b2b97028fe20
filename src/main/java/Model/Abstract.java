package Model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * Playback state shared by every screen: the one player, the repeat and shuffle flags, the track
 * the side menu's favourite acts on, and the cover of the album last opened.
 */
public abstract class Abstract {
    /**
     * Created once when the class loads and shared; the screens, the notification receiver and the
     * service all act on this one instance.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /** Push message texts already notified, so each distinct text is shown once. */
    public static Set<String> notifiedMessages = new HashSet<String>();
    public static Drawable albumCover;
    public static Bitmap currentTrackImage;
    public static String favoriteTrack;
    public static int favorite = 0;
    /**
     * Flags held as ints; both start at 0.
     */
    public static int Prepeat = 0;
    public static int Pshuffle = 0;
}
