/*
 * Checks both bitmaps and then the view's resources with Checks.requireNonNullValue, each under
 * its own key, and returns those resources; the bitmaps are checked but not otherwise used.
 */
package app.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.calroren.diana4.MainView;

import intrinsics.Checks;

public final class BitmapResources {
    public static Resources checkAndGetResources(Bitmap large, String key, Bitmap small, String w, MainView view, String key2) {
        Checks.requireNonNullValue(large, key);
        Checks.requireNonNullValue(small, w);
        Resources r = view.getResources();
        Checks.requireNonNullValue(r, key2);
        return r;
    }
}
