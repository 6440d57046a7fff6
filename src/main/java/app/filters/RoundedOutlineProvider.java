package app.filters;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import intrinsics.Checks;

/**
 * Rounds a view's corners by 9 dp. The outline reaches 9 dp past the bottom edge, so the bottom
 * rounding falls fully outside the view.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        // Both arguments are checked before their sizes are read.
        Checks.checkNotNull(outline);
        Checks.checkNotNull(view);
        // the rect reaches past the bottom edge, so only the top corners show rounded
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + PhotoUtils.dpToPx(9), PhotoUtils.dpToPx(9));
    }
}
