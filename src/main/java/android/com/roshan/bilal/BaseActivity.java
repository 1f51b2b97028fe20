package android.com.roshan.bilal;

import Model.Abstract;

import Utils.YourPreference;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** What the app's screens share: the preference file and the mini player's controls. */
public class BaseActivity extends Activity {
    /**
     * Left null here; a subclass sets it before use, as DownList does in onCreate.
     */
    protected YourPreference yourPreference;

    /** Pauses or resumes the shared player, swaps the play icon and refreshes the player notification. */
    protected void playOrPause(ImageView play) {
        if (Abstract.mediaPlayer.isPlaying()) {
            Abstract.mediaPlayer.pause();
            play.setImageResource(R.drawable.ic_play);
        } else {
            Abstract.mediaPlayer.start();
            play.setImageResource(R.drawable.ic_pause);
        }
        // Restarting the service makes the notification's icon match the player's new state.
        startService(new Intent(this, HelperActivity.class).setAction(HelperActivity.ACTION_STARTFOREGROUND));
    }

    /** Shows the playing track's cover kept in file, or the placeholder when there is none. */
    static void showThumb(ImageView thumb, File file) {
        // The placeholder is set first, so a null or missing file leaves it showing.
        thumb.setImageResource(R.drawable.music_backg);
        if (file != null && file.exists()) {
            thumb.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}
