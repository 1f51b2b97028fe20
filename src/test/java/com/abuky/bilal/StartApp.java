/*
 * Runs the home screen end to end under Robolectric, with native graphics on a fixed 411×891dp
 * xxhdpi screen. It launches MainActivity and waits until the album grid has rows and each row
 * shows a cover. It then prints every album next to the server address and renders the window to a
 * PNG.
 */
package com.abuky.bilal;

import Model.MainAct;
import Model.MainModel;

import android.com.roshan.bilal.MainActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the server stand-in, points the app at it, launches
 * the home screen, waits for the albums, prints them and saves a picture of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // grid can fill and the window has a size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        GridView grid = activity.findViewById(R.id.gridViews);
        waitFor("the albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The count is read once, after the first wait, so the cover check and the printout only
        // see the albums present at that point.
        int count = grid.getAdapter().getCount();
        waitFor("the covers", () -> {
            for (int i = 0; i < count; i++) {
                if (!isCover(((ImageView) row(activity, R.id.gridViews, i).findViewById(R.id.imageButtonx)).getDrawable())) {
                    return false;
                }
            }
            return true;
        });
        System.out.println("Home screen, albums from " + server.url() + ":");
        for (int i = 0; i < count; i++) {
            // Pairs grid position i with entry i of the static MainAct.list.
            MainModel album = MainAct.list.get(i);
            System.out.println("  " + album.getAlbumName() + " (" + album.getYear() + "): " + album.getTot_tracks() + " tracks");
        }
        View screen = activity.getWindow().getDecorView();
        // Measuring with EXACTLY at the window's current size, then laying out at the origin,
        // makes the view tree draw at full size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        // ARGB_8888 uses four bytes per pixel: 411×891dp at xxhdpi (3×) is 1233×2673 pixels, about
        // 13 MB before compression.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
