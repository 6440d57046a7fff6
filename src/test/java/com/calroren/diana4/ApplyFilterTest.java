/*
 * Checks that MainView.applyFilter renders the chosen filter into the three slides, and that a
 * frame whose cancellation entry is removed never lands. MainView holds its items, cancellations
 * and bitmaps in static fields, so reset() clears them after each test. landAll drives the main
 * looper until FiltersKt.frameCount reaches zero. assertShows recomputes a filter from the same
 * inputs at 24 by 18 and compares the result pixel for pixel.
 */
package com.calroren.diana4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import app.filters.FiltersKt;
import app.filters.FiltersTest;
import app.filters.FlagState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplyFilterTest {

    @After
    public void reset() {
        MainView.items.clear();
        MainView.cancellations.clear();
        MainView.firstBitmap = MainView.secondBitmap = null;
    }

    // Lands the frames one by one; with hiddenUntilLast the slide stays hidden while any is due.
    static void landAll(View slide, boolean hiddenUntilLast) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 30 second deadline stops the loop if frames never finish, and the assertion after it
        // then fails.
        long end = System.currentTimeMillis() + 30_000;
        while (FiltersKt.frameCount > 0 && System.currentTimeMillis() < end) {
            if (hiddenUntilLast) assertEquals(View.INVISIBLE, slide.getVisibility());
            // While the looper is idle, a short sleep waits for more work to be posted to it.
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        assertEquals(0, FiltersKt.frameCount);
        assertEquals(View.VISIBLE, slide.getVisibility());
    }

    static int[] pixels(View view) {
        return FiltersTest.pixels(((BitmapDrawable) ((MaskedView) view).getDrawable()).getBitmap());
    }

    static void assertShows(FiltersTest.Filter filter, View slide) {
        assertArrayEquals(FiltersTest.pixels(filter.run(MainView.firstBitmap, MainView.secondBitmap, slide.getResources(),
                MainView.intensity, MainView.contrast, MainView.brightness, 24, 18)), pixels(slide));
    }

    @Test
    public void selectedFilterRendersIntoTheSlidesAndDroppedEntriesStayUnshown() throws Exception {
        MainView mv = Robolectric.buildActivity(MainView.class).setup().get();
        for (int i = 0; i < 36; i++) MainView.items.add(new FlagState(i, i, true));
        MainView.firstBitmap = FiltersTest.photo(30, 20, 1);
        MainView.secondBitmap = FiltersTest.photo(20, 30, 3);
        MainView.imageWidth = 24;
        MainView.imageHeight = 18;
        View left = mv.findViewById(R.id.left), middle = mv.findViewById(R.id.middle), right = mv.findViewById(R.id.right);

        // Selection 11 puts pop in the middle, foliage on the left and colour wash on the right.
        mv.applyFilter(11);
        landAll(left, true);
        assertShows(FiltersKt::applyPop, middle);
        assertShows(FiltersKt::applyFoliage, left);
        assertShows(FiltersKt::applyColorWash, right);

        // The next selection's middle entry is removed before its frame lands: the frame is dropped.
        int[] pop = pixels(middle);
        mv.applyFilter(12);
        // Entries are matched by image, so only the middle slide's pending render loses its entry.
        MainView.cancellations.removeIf(c -> c.image == middle);
        landAll(left, false);
        // The middle slide still holds the pop pixels from before.
        assertArrayEquals(pop, pixels(middle));
        assertShows(FiltersKt::applyPop, left);
        assertShows(FiltersKt::applyFilter13, right);
    }
}
