/*
 * Gives a view a rounded-rectangle outline with a 9 dp corner radius.
 */
package app.filters;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import intrinsics.Checks;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        Checks.requireNonNull(outline);
        Checks.requireNonNull(view);
        int w = view.getWidth();
        int h = view.getHeight();
        int offset = PhotoUtils.dpToPx(9);
        // The rectangle extends one radius below the view, so its lower rounded corners lie past
        // the view's height.
        outline.setRoundRect(0, 0, w, h+offset, offset);
    }
};
