/*
 * Checks the resources with Checks.requireParameter under the given name, then returns a new
 * default Paint.
 */
package app.filters;

import android.content.res.Resources;
import android.graphics.Paint;

import intrinsics.Checks;

public final class PaintFactory {
    public static Paint createPaint(Resources branch, String name) {
        Checks.requireParameter(branch, name);
        Paint paint = new Paint();
        return paint;
    }
}
