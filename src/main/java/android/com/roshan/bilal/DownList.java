/*
 * onCreate binds the layout's views into static fields so that static helpers can reach them. It
 * shows the mini player only when music is 1, then fills the list from the "downSong" preference
 * through DownloadAdapter, or shows the empty-list text. showMiniPlayer and onPlays act on those
 * static views, so they need an onCreate to have run first.
 */
package android.com.roshan.bilal;

import Model.DownloadAdapter;
import Model.WishListDetail;

import Utils.YourPreference;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** The downloaded tracks, kept under "downSong"; a tap plays the local file, delete removes it. */
public class DownList extends BaseActivity {
    /** 1 while the track playing was started from this list. */
    public static int music = 0;
    public static ImageView downBar;
    public static ImageView iv_play;
    public static ImageView songThumb;
    public static TextView textViewContent;
    public static TextView titless;
    public static ProgressBar progressBar;
    public static RelativeLayout relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list);
        yourPreference = YourPreference.getInstance(this);
        downBar = (ImageView) findViewById(R.id.downBar);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        textViewContent.setText(R.string.no_downloads);
        titless = (TextView) findViewById(R.id.songTitless);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        relative = (RelativeLayout) findViewById(R.id.relation);
        // music is static and outlives the screen: after showMiniPlayer sets it to 1, the next
        // onCreate shows the player at once.
        relative.setVisibility(music == 1 ? View.VISIBLE : View.GONE);
        songTitleSet();
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause(iv_play);
            }
        });

        // Read as WishListDetail. DownloadModel adds no fields, so the same JSON fits either
        // class.
        ArrayList<WishListDetail> downloaded = yourPreference.getWishList("downSong");
        if (downloaded == null || downloaded.isEmpty()) {
            textViewContent.setVisibility(View.VISIBLE);
        } else {
            ListView list = (ListView) findViewById(R.id.lists);
            list.setAdapter(new DownloadAdapter(this, downloaded, list));
        }
    }

    /** Marks this list as the one playing and shows the mini player. */
    public static void showMiniPlayer() {
        music = 1;
        // relative is null until an onCreate has run, so calling this earlier throws
        // NullPointerException.
        relative.setVisibility(View.VISIBLE);
    }

    public static void onPlays() {
        // Shows the cover that DownloadAdapter.thumbFile names, or the placeholder when it is null
        // or the file is missing.
        showThumb(songThumb, DownloadAdapter.thumbFile);
    }

    public void songTitleSet() {
        // Shows the "currentTrack" title saved elsewhere; when none is stored, the text is
        // cleared.
        titless.setText(YourPreference.getInstance(this).getData("currentTrack"));
    }
}
