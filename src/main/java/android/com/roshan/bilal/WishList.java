/*
 * Shows the tracks the user has wished, read from the shared preferences under "wishList", and
 * plays one when its row is tapped. onCreate must run before the static methods are used: it
 * points the static view fields at this screen's views, shows either the "no wishes" message or a
 * list backed by WishListCustomArrayAdapter, and wires the mini player's play button to the
 * inherited playOrPause. The adapter and other code then reach this screen through the static
 * fields, using showMiniPlayer and onPlays.
 */
package android.com.roshan.bilal;

import Model.PlayListyDetail;
import Model.WishListCustomArrayAdapter;

import Utils.YourPreference;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** The wished tracks, kept under "wishList" by the album screen's hearts; a tap plays one. */
public class WishList extends BaseActivity {
    /** 1 while the track playing was started from this list. */
    public static int music = 0;
    /**
     * These views are static so the static methods below can reach them. Each onCreate points them
     * at the newest screen's views, and they stay null until the first onCreate has run.
     */
    public static ImageView iv_top_slider;
    public static ImageView iv_play;
    public static ImageView songThumb;
    public static TextView textViewContent;
    public static TextView titless;
    public static ProgressBar progressBar;
    public static ProgressBar progressBar1;
    public static RelativeLayout relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list);
        // The inherited preference field must be set here because the wish list is read from it
        // further down.
        yourPreference = YourPreference.getInstance(this);
        iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        textViewContent.setText(R.string.no_wishes);
        titless = (TextView) findViewById(R.id.songTitless);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        relative = (RelativeLayout) findViewById(R.id.relation);
        // music is static, so a screen rebuilt while a track from this list is still playing shows
        // the mini player straight away.
        relative.setVisibility(music == 1 ? View.VISIBLE : View.GONE);
        songTitleSet();
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause(iv_play);
            }
        });

        // A missing key and an empty list are handled the same way: only the message is shown and
        // no adapter is set. The adapter is also given the ListView itself, not just the rows.
        ArrayList<PlayListyDetail> wished = yourPreference.getDAtaArrayCurrentList("wishList");
        if (wished == null || wished.isEmpty()) {
            textViewContent.setVisibility(View.VISIBLE);
        } else {
            ListView list = (ListView) findViewById(R.id.lists);
            list.setAdapter(new WishListCustomArrayAdapter(this, wished, list));
        }
    }

    /** Marks this list as the one playing and shows the mini player. */
    public static void showMiniPlayer() {
        // relative is null until onCreate has run, so calling this before any WishList screen
        // exists fails.
        music = 1;
        relative.setVisibility(View.VISIBLE);
    }

    public static void onPlays() {
        // The thumbnail file is the one the wish-list adapter stored for the track it last played.
        showThumb(songThumb, WishListCustomArrayAdapter.thumbFile);
    }

    public void songTitleSet() {
        // The title comes from the "currentTrack" preference, so the mini player shows whatever
        // track was last saved there, even if that track was started from another screen.
        titless.setText(YourPreference.getInstance(this).getData("currentTrack"));
    }
}
