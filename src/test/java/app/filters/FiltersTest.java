/*
 * Robolectric tests that run every blend filter in FiltersKt through one common Filter signature,
 * on two generated photos of transposed sizes. One test checks that each output has the requested
 * size and differs from both scaled inputs and from every other filter's output. The other checks
 * that moving each strength from 0 to 1 changes the output.
 */
package app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * The common signature: the two photos and the resources, then strengths i, c and l, then the
     * output width and height.
     */
    public interface Filter { Bitmap run(Bitmap a, Bitmap b, Resources r, float i, float c, float l, int w, int h); }

    // The last two take no brightness.
    static final Filter[] FILTERS = {
            FiltersKt::applyPop, FiltersKt::applyRave, FiltersKt::applyRockstar, FiltersKt::applyColorWash,
            FiltersKt::applyBlack, FiltersKt::applyFlare, FiltersKt::applyBlues, FiltersKt::applyGlitter,
            FiltersKt::applyHawaii, FiltersKt::applyHeartbeats, FiltersKt::applyWish, FiltersKt::applyZombie,
            FiltersKt::applyHipster, FiltersKt::applyFire, FiltersKt::applyDuotone, FiltersKt::applyIsland,
            FiltersKt::applyLights, FiltersKt::applyFoliage, FiltersKt::applySavanna, FiltersKt::applySeapunk,
            FiltersKt::applySilhouette, FiltersKt::applySilverSepia, FiltersKt::applyNeonExtraterrestrial, FiltersKt::applyDream,
            FiltersKt::applyRusty, FiltersKt::applyFilter2, FiltersKt::applyFilter5, FiltersKt::applyFilter9,
            FiltersKt::applyFilter13, FiltersKt::applyFilter16, FiltersKt::applyFilter17, FiltersKt::applyFilter18,
            FiltersKt::applyFilter31,
            (a, b, r, i, c, l, w, h) -> FiltersKt.applySoftMultiply(a, b, r, i, c, w, h),
            (a, b, r, i, c, l, w, h) -> FiltersKt.applyDefaultFilter(a, b, i, c, w, h),
    };

    /**
     * Gives a deterministic gradient for each seed. For seed 1, the pixel at x 2, y 1 has red (18
     * + 1) % 256 = 19, green 13 and blue (2 + 40) % 256 = 42.
     */
    public static Bitmap photo(int w, int h, int seed) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                bitmap.setPixel(x, y, 0xFF000000 | ((x * 9 + seed) % 256) << 16 | ((y * 13 * seed) % 256) << 8 | ((x * y + 40 * seed) % 256));
        return bitmap;
    }

    /**
     * Returns row-major ARGB pixels, using the bitmap's width as the stride.
     */
    public static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    final Bitmap first = photo(30, 20, 1);
    final Bitmap second = photo(20, 30, 3);
    final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyFilterGivesItsOwnBlendOfThePairAtTheOutputSize() {
        // The inputs are scaled to the output size, so a filter that only scaled one photo would
        // be caught.
        int[] firstScaled = pixels(Bitmap.createScaledBitmap(first, 24, 18, true));
        int[] secondScaled = pixels(Bitmap.createScaledBitmap(second, 24, 18, true));
        Map<String, Integer> seen = new HashMap<>();
        for (int f = 0; f < FILTERS.length; f++) {
            Bitmap out = FILTERS[f].run(first, second, res, 0.5f, 0.5f, 0.5f, 24, 18);
            assertEquals("filter " + f, 24, out.getWidth());
            assertEquals("filter " + f, 18, out.getHeight());
            int[] px = pixels(out);
            assertFalse("filter " + f, Arrays.equals(px, firstScaled));
            assertFalse("filter " + f, Arrays.equals(px, secondScaled));
            // put returns the index of any earlier filter with identical pixels, so null shows
            // that no two filters coincide.
            assertNull("filter " + f + " equals another", seen.put(Arrays.toString(px), f));
        }
    }

    @Test
    public void eachStrengthChangesTheResult() {
        for (int f = 0; f < FILTERS.length; f++) {
            // The last two filters ignore l, so only i and c are varied for them.
            for (int k = 0; k < (f < FILTERS.length - 2 ? 3 : 2); k++) {
                // One strength moves from 0 to 1 while the other two stay at 0.5.
                float[] low = {0.5f, 0.5f, 0.5f}, high = {0.5f, 0.5f, 0.5f};
                low[k] = 0f;
                high[k] = 1f;
                int[] a = pixels(FILTERS[f].run(first, second, res, low[0], low[1], low[2], 16, 12));
                int[] b = pixels(FILTERS[f].run(first, second, res, high[0], high[1], high[2], 16, 12));
                assertFalse("filter " + f + " strength " + k, Arrays.equals(a, b));
            }
        }
    }
}
