package com.calroren.diana4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import app.filters.FilterCancellation;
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

    // Runs the main looper frame by frame until every frame has landed; the slide must stay hidden
    // while any is outstanding (when hiddenUntilLast).
    static void landAll(View slide, boolean hiddenUntilLast) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30_000;
        while (FiltersKt.frameCount > 0 && System.currentTimeMillis() < end) {
            if (hiddenUntilLast) assertEquals(View.INVISIBLE, slide.getVisibility());
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        assertEquals(0, FiltersKt.frameCount);
        assertEquals(View.VISIBLE, slide.getVisibility());
    }

    static int[] pixels(View view) {
        return FiltersTest.pixels(((BitmapDrawable) ((MaskedView) view).getDrawable()).getBitmap());
    }

    @Test
    public void selectedFilterRendersIntoTheSlidesAndDroppedEntriesStayUnshown() throws Exception {
        MainView mv = Robolectric.buildActivity(MainView.class).setup().get();
        for (int i = 0; i < 36; i++) MainView.items.add(new FlagState(i, i, true));
        Bitmap first = FiltersTest.photo(30, 20, 1), second = FiltersTest.photo(20, 30, 3);
        MainView.firstBitmap = first;
        MainView.secondBitmap = second;
        MainView.imageWidth = 24;
        MainView.imageHeight = 18;
        View left = mv.findViewById(R.id.left), middle = mv.findViewById(R.id.middle), right = mv.findViewById(R.id.right);

        mv.applyFilter(11);
        landAll(left, true);
        float s = MainView.intensity;
        assertArrayEquals(FiltersTest.pixels(FiltersKt.applyPop(first, second, mv.getResources(), s, MainView.contrast, MainView.brightness, 24, 18)), pixels(middle));
        assertArrayEquals(FiltersTest.pixels(FiltersKt.applyFoliage(first, second, mv.getResources(), s, MainView.contrast, MainView.brightness, 24, 18)), pixels(left));
        assertArrayEquals(FiltersTest.pixels(FiltersKt.applyColorWash(first, second, mv.getResources(), s, MainView.contrast, MainView.brightness, 24, 18)), pixels(right));

        // The next selection's middle entry is removed before its frame lands: the frame is dropped.
        int[] pop = pixels(middle);
        mv.applyFilter(12);
        MainView.cancellations.removeIf((FilterCancellation c) -> c.image == middle);
        landAll(left, false);
        assertArrayEquals(pop, pixels(middle));
        assertArrayEquals(FiltersTest.pixels(FiltersKt.applyFilter13(first, second, mv.getResources(), s, MainView.contrast, MainView.brightness, 24, 18)), pixels(right));
        assertNotNull(((MaskedView) left).getDrawable());
    }
}
