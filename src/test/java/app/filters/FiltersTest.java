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
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    interface Filter { Bitmap run(Bitmap a, Bitmap b, Resources r, float i, float c, float l, int w, int h); }

    static final Map<String, Filter> FILTERS = new LinkedHashMap<>();
    static {
        FILTERS.put("pop", FiltersKt::applyPop);
        FILTERS.put("rave", FiltersKt::applyRave);
        FILTERS.put("rockstar", FiltersKt::applyRockstar);
        FILTERS.put("colorWash", FiltersKt::applyColorWash);
        FILTERS.put("black", FiltersKt::applyBlack);
        FILTERS.put("flare", FiltersKt::applyFlare);
        FILTERS.put("blues", FiltersKt::applyBlues);
        FILTERS.put("glitter", FiltersKt::applyGlitter);
        FILTERS.put("hawaii", FiltersKt::applyHawaii);
        FILTERS.put("heartbeats", FiltersKt::applyHeartbeats);
        FILTERS.put("wish", FiltersKt::applyWish);
        FILTERS.put("zombie", FiltersKt::applyZombie);
        FILTERS.put("hipster", FiltersKt::applyHipster);
        FILTERS.put("fire", FiltersKt::applyFire);
        FILTERS.put("duotone", FiltersKt::applyDuotone);
        FILTERS.put("island", FiltersKt::applyIsland);
        FILTERS.put("lights", FiltersKt::applyLights);
        FILTERS.put("foliage", FiltersKt::applyFoliage);
        FILTERS.put("savanna", FiltersKt::applySavanna);
        FILTERS.put("seapunk", FiltersKt::applySeapunk);
        FILTERS.put("silhouette", FiltersKt::applySilhouette);
        FILTERS.put("silverSepia", FiltersKt::applySilverSepia);
        FILTERS.put("neon", FiltersKt::applyNeonExtraterrestrial);
        FILTERS.put("dream", FiltersKt::applyDream);
        FILTERS.put("rusty", FiltersKt::applyRusty);
        FILTERS.put("filter2", FiltersKt::applyFilter2);
        FILTERS.put("filter5", FiltersKt::applyFilter5);
        FILTERS.put("filter9", FiltersKt::applyFilter9);
        FILTERS.put("filter13", FiltersKt::applyFilter13);
        FILTERS.put("filter16", FiltersKt::applyFilter16);
        FILTERS.put("filter17", FiltersKt::applyFilter17);
        FILTERS.put("filter18", FiltersKt::applyFilter18);
        FILTERS.put("filter31", FiltersKt::applyFilter31);
        // These two take no brightness.
        FILTERS.put("softMultiply", (a, b, r, i, c, l, w, h) -> FiltersKt.applySoftMultiply(a, b, r, i, c, w, h));
        FILTERS.put("default", (a, b, r, i, c, l, w, h) -> FiltersKt.applyDefaultFilter(a, b, i, c, w, h));
    }

    public static Bitmap photo(int w, int h, int seed) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                bitmap.setPixel(x, y, 0xFF000000 | ((x * 9 + seed) % 256) << 16 | ((y * 13 * seed) % 256) << 8 | ((x * y + 40 * seed) % 256));
        return bitmap;
    }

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
        int[] firstScaled = pixels(Bitmap.createScaledBitmap(first, 24, 18, true));
        int[] secondScaled = pixels(Bitmap.createScaledBitmap(second, 24, 18, true));
        Map<String, String> seen = new HashMap<>();
        for (Map.Entry<String, Filter> e : FILTERS.entrySet()) {
            Bitmap out = e.getValue().run(first, second, res, 0.5f, 0.5f, 0.5f, 24, 18);
            assertEquals(e.getKey(), 24, out.getWidth());
            assertEquals(e.getKey(), 18, out.getHeight());
            int[] px = pixels(out);
            assertFalse(e.getKey(), Arrays.equals(px, firstScaled));
            assertFalse(e.getKey(), Arrays.equals(px, secondScaled));
            assertNull(e.getKey() + " equals another filter", seen.put(Arrays.toString(px), e.getKey()));
        }
    }

    @Test
    public void eachStrengthChangesTheResult() {
        for (Map.Entry<String, Filter> e : FILTERS.entrySet()) {
            int used = e.getKey().equals("softMultiply") || e.getKey().equals("default") ? 2 : 3;
            for (int k = 0; k < used; k++) {
                float[] low = {0.5f, 0.5f, 0.5f}, high = {0.5f, 0.5f, 0.5f};
                low[k] = 0f;
                high[k] = 1f;
                int[] a = pixels(e.getValue().run(first, second, res, low[0], low[1], low[2], 16, 12));
                int[] b = pixels(e.getValue().run(first, second, res, high[0], high[1], high[2], 16, 12));
                assertFalse(e.getKey() + " strength " + k, Arrays.equals(a, b));
            }
        }
    }
}
