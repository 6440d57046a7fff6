/*
 * Blends each pixel of an image with the pixel at the same index in a stored image, one color
 * channel at a time. applyToPixels first fills a 256 by 256 table with the mode's result for every
 * pair of channel values. Each result is mixed with the given value by strength and clamped to
 * 0..255. It then looks up red, green and blue separately for each pixel. The stored pixels come
 * from a Bitmap in one constructor, or from the first array passed to applyToPixels when none were
 * given. BlendMode holds the per-channel formulas as constants, where a is the given channel and b
 * the stored one.
 */
package filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Filter that blends the given pixels with stored pixels using a blend mode
 */
public class BlendFilter extends PixelFilter {

    /**
     * 얼마나 적용을 할것인가에 대한 수치임
     * 0 ~ 1로 표현되며, 1일때 100%의 Mode를 적용
     */
    public float strength = 1;

    /**
     * pixels: 이미지의 pixel들의 값이 들어가 있음
     *
     */
    public int[] pixels = null;
    /**
     * Formula used for every channel; it must be set before applyToPixels runs.
     */
    public BlendMode mode;

    @Override
    public void applyToPixels(int[] pixels) {

        // Without stored pixels the first array is cloned, so on that call each pixel is blended
        // with itself, and later calls blend against this snapshot. The stored array must be at
        // least as long as every later array, or indexing it throws.
        if (this.pixels == null)
            this.pixels = pixels.clone(); // pixels 배열의 값을 this.pixels로 복사

        /**
          saves the result for simplicity and use it in the later process
         */
        int[][] result = new int[256][];

        // Initialize values
        for (int i = 0; i < result.length; i++)
            result[i] = new int[256];

        // The table is rebuilt on every call with 65536 mode calls, so this cost does not depend
        // on the image size.
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[i].length; j++) {
                // Linear mix between the mode result and the unblended value i; for multiply with
                // i 200, j 100 and strength 0.5, blend gives 20000/255 = 78, then (int)(39 + 100)
                // = 139.
                int tmp = (int)(mode.blend(i, j) * strength + i * (1 - strength));
                // Clamping keeps a valid channel value when a mode or a strength outside 0..1
                // pushes the mix out of range.
                if (tmp>255) tmp = 255; // upper bound 255
                else if (tmp<0) tmp = 0; // lower bound 0

                result[i][j] = tmp;
            }
        }

        // The stored array is only read here, so the same snapshot serves every call.
        for (int k = 0; k < pixels.length; k++) {

            // red, green and blue values of pixel k in the given and the stored pixels
            int i = Color.red(pixels[k]);
            // The given channel must be the row index, because the mix above falls back to i.
            int j = Color.red(this.pixels[k]);

            int i1 = Color.green(pixels[k]);
            int j1 = Color.green(this.pixels[k]);

            // Color.rgb sets alpha to 255, so any alpha in the given pixels is dropped.
            int i2 = Color.blue(pixels[k]);
            int j2 = Color.blue(this.pixels[k]);

            // applies the color blending filter in rgb values
            pixels[k] = Color.rgb(result[i][j], result[i1][j1], result[i2][j2]);
        }
    }

    /**
     *
     * @param bitmap Bitmap to save the bitmap array
     * @param strength How much should it be applied
     * @param mode  Blend mode value
     */
    public BlendFilter(Bitmap bitmap, float strength, BlendMode mode) {
        this(strength, mode);
        // A stride equal to the width fills the array row by row, so index k matches the same
        // position in a same-sized image.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.pixels = pixels;
    }


    public BlendFilter(float strength, BlendMode mode) {
        super(1);
        // strength is not range-checked here; the clamp in applyToPixels bounds the outcome.
        this.strength = strength;
        this.mode = mode;
    }

    /**
     * Blend mode formulas
     *
     */
    public static abstract class BlendMode {

        public static final BlendMode
                normal = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // At strength 1 the output is simply the stored image.
                return b;
            }
        },
        overlay = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // The stored value picks the branch; for a 100 and b 64 it gives 2*100*64/255 =
                // 50.
                return b < 128 ? 2 * a * b / 255 : (255 - 2 * (255 - a)*(255 - b)/255);
            }
        },
        lighten = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return b > a ? b : a;
            }
        },
        darken = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return b <= a ? b: a;
            }
        },
        multiply = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return a * b / 255;
            }
        },
        average = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return (a+b) / 2;
            }
        },
        add = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return Math.min(255, a+b);
            }
        },
        subtract = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // Equals a + b - 255 floored at 0; for 100 and 120 the sum 220 gives 0.
                return (a+b < 255) ? 0 : a + b - 255;
            }
        },
        difference = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return Math.abs(a-b);
            }
        },
        negation = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // For a 200 and b 100, |255 - 300| = 45, so the result is 210.
                return 255 - Math.abs(255 - a - b);
            }
        },
        screen = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return 255 - (((255-b) * (255-a)) >> 8);
            }
        },
        exclusion = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return a + b - 2*a*b/255;
            }
        },
        softLight = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // beta runs from 64 at a 0 to 191 at a 255 and takes the place of a in the overlay
                // formula.
                int beta = 64 + (a >> 1);
                return b < 128 ? 2*beta*b/255 : 255 - 2*(255-beta)*(255 - b) / 255;
            }
        },
        hardLight = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // Swapping the arguments makes the given channel choose the overlay branch.
                return overlay.blend(b, a);
            }
        },
        colorDodge = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // b of 255 returns 255 before dividing by zero; otherwise a*256/(255-b) is capped
                // at 255.
                return b != 0xff ? Math.min(0xff, ((a << 8) / (255 - b))) : b;
            }
        },
        colorBurn = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // b of 0 returns 0 before dividing by zero; large quotients would go negative and
                // are floored at 0.
                return b!=0 ? Math.max(0, (255 - ((255 - a) << 8 ) / b)) : b;
            }
        },
        linearDodge = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return add.blend(a, b);
            }
        },
        linearBurn = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return subtract.blend(a, b);
            }
        },
        linearLight = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // Doubling maps each half of b onto 0..254; for a 100 and b 200, add(100, 144)
                // gives 244.
                return b < 128 ? linearBurn.blend(a, 2 * b) : linearDodge.blend(a, 2 * (b - 128));
            }
        },
        vividLight = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return b < 128 ? colorBurn.blend(a, 2*b) : colorDodge.blend(a, 2*(b-128));
            }
        },
        pinLight = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // Below 128 takes the smaller of a and 2b, otherwise the larger of a and 2(b-128).
                return  b < 128 ? darken.blend(a, 2 * b) :
                                (2 * (b - 128) > a ? 2 * (b - 128) : a);
            }
        },
        hardMix = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // Thresholds vivid light into pure 0 or 255.
                return (vividLight.blend(a, b) < 128) ? 0 : 255;
            }
        },
        reflect = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // b of 255 returns 255; for a 100 and b 155 the result is 10000/100 = 100.
                return b != 0xff ? Math.min(0xff, ((a * a) / (255 - b))) : b;
            }
        },
        glow = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                return reflect.blend(b, a);
            }
        },
        phoenix = new BlendMode() {
            @Override
            public int blend(int a, int b) {
                // Equals 255 - |a - b|; for 100 and 160 it gives 195.
                return Math.min(a, b) - Math.max(a, b) + 255;
            }
        };

        /**
         * Mode mixing
         *
         */
        abstract public int blend(int a, int b);
    }
}
