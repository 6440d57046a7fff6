/*
 * Wraps the given bitmap in a new Canvas and sets alpha on the caller's paint, which stays changed
 * after return.
 */
package app.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class AlphaCanvas {
    public static Canvas createAlphaCanvas(Bitmap useThis, Paint paint, int alpha) {
        Canvas canvas = new Canvas(useThis);
        paint.setAlpha(alpha);
        return canvas;
    }
}
