package com.abuky.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Utils.YourPreference;

import android.com.roshan.bilal.MainActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitForAlbums(MainActivity activity, int count) {
        GridView grid = activity.findViewById(R.id.gridViews);
        waitFor(count + " albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }

    @Test
    public void firstStartShowsEveryAlbumAndKeepsTheList() {
        MainActivity activity = start();
        waitForAlbums(activity, 3);

        String[] titles = {"Patience and Gratitude    2015", "Stories of the Prophets    2016", "Friday Reminders    2017"};
        String[] counts = {"3 ", "2 ", "2 "};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) row(activity, R.id.gridViews, i).findViewById(R.id.textViewSx)).getText().toString());
            assertEquals(counts[i], ((TextView) row(activity, R.id.gridViews, i).findViewById(R.id.textViewNumber)).getText().toString());
        }
        ImageView cover = row(activity, R.id.gridViews, 0).findViewById(R.id.imageButtonx);
        waitFor("the cover", () -> isCover(cover.getDrawable()));
        assertEquals(3, YourPreference.getInstance(activity).getDataAlbumDetail("albumdetails").size());
        assertNotNull(activity);
    }
}
