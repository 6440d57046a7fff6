/*
 * Pins BlendFilter's per-channel arithmetic. A table of cases checks BlendMode.blend on single
 * 0–255 channel values. Two small ARGB bitmaps then check that apply mixes each blended channel
 * with the picture's own value by the strength and writes the result back into the picture.
 * Robolectric supplies the Bitmap behaviour the pixel tests rely on.
 */
package filter;

import static filter.BlendFilter.BlendMode.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import filter.BlendFilter.BlendMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlendFilterTest {

    @Test
    public void modesFollowTheirFormulas() {
        // {mode, a (picture), b (layer), expected}
        Object[][] cases = {
                {normal, 10, 200, 200}, {multiply, 200, 100, 78}, {screen, 100, 200, 222},
                {screen, 0, 0, 1}, {overlay, 100, 64, 50}, {overlay, 100, 200, 189},
                {hardLight, 64, 100, 50}, {softLight, 255, 200, 228}, {softLight, 0, 100, 50},
                {lighten, 90, 30, 90}, {darken, 90, 30, 30}, {average, 100, 201, 150},
                {add, 200, 100, 255}, {linearDodge, 20, 100, 120}, {subtract, 200, 100, 45},
                {linearBurn, 100, 100, 0}, {difference, 30, 200, 170}, {negation, 200, 100, 210},
                {exclusion, 100, 200, 144}, {colorDodge, 100, 55, 128}, {colorDodge, 100, 255, 255},
                {colorBurn, 100, 200, 57}, {colorBurn, 100, 0, 0}, {linearLight, 100, 50, 0},
                {linearLight, 100, 200, 244}, {vividLight, 100, 200, 230}, {vividLight, 200, 100, 185},
                {pinLight, 100, 200, 144}, {pinLight, 100, 50, 100}, {hardMix, 100, 200, 255},
                {hardMix, 100, 20, 0}, {reflect, 100, 200, 181}, {glow, 200, 100, 181},
                {phoenix, 100, 200, 155},
        };
        // The rows fix the integer results at the edges. screen(0,0) gives 1, not 0. add turns
        // 200+100 into 255. colorDodge with b=255 and hardMix with b=200 reach 255. colorBurn with
        // b=0 and linearBurn(100,100) reach 0.
        for (Object[] c : cases)
            assertEquals(c[0] + " " + c[1] + "," + c[2], (int) c[3], ((BlendMode) c[0]).blend((int) c[1], (int) c[2]));
    }

    @Test
    public void applyMixesByStrengthPerChannelAndWritesBack() {
        // The first picture pixel is half transparent, so the test also shows that apply writes
        // back an opaque alpha.
        Bitmap picture = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, 0x80C86400);
        picture.setPixel(1, 0, 0xFF0000FF);
        Bitmap layer = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        layer.setPixel(0, 0, 0xFF64C8FF);
        layer.setPixel(1, 0, 0xFFFFFFFF);

        new BlendFilter(layer, 0.5f, multiply).apply(picture);

        // Red: multiply(200,100)=78, (int)(78*0.5+200*0.5)=139; green: multiply(100,200)=78 -> 89;
        // blue: 0 stays 0. Alpha becomes opaque.
        assertEquals(0xFF8B5900, picture.getPixel(0, 0));
        // The second pixel, opaque pure blue blended with a white layer at half strength, is
        // expected to come back unchanged.
        assertEquals(0xFF0000FF, picture.getPixel(1, 0));
    }

    @Test
    public void withoutALayerThePictureBlendsWithItself() {
        Bitmap picture = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, 0xFF40C000);

        // Without a layer the picture is blended with itself. At strength 1 the result is the
        // screen value alone, with no share of the original channel.
        new BlendFilter(1f, screen).apply(picture);

        // screen(64,64)=255-(191*191>>8)=113, screen(192,192)=255-(63*63>>8)=240, screen(0,0)=1
        assertEquals(0xFF71F001, picture.getPixel(0, 0));
    }
}
