package app.filters;

import android.view.View;
import android.widget.LinearLayout;

import com.calroren.diana4.MainView;
import intrinsics.Checks;

/**
 * Static utility for changing the alpha of a {@link LinearLayout} and locating a view
 * of a {@link MainView}.
 */
public final class ViewAlphaHelper {
    /**
     * Checks the layout, applies an alpha value to it and returns the view of
     * {@code mainView} with the given resource id.
     *
     * @param layout   the layout to change
     * @param name     name passed to the null check of the layout
     * @param alpha    target alpha (0f = invisible, 1f = fully visible)
     * @param mainView reference from which to resolve the id
     * @param childId  resource id of the view to return
     * @return the view identified by {@code childId}
     */
    public static View fadeLayoutAndFind(LinearLayout layout, String name, float alpha, MainView mainView, int childId) {
        // The layout is checked under name before its alpha changes. The returned view is found
        // through mainView, not inside the layout.
        Checks.checkValueNotNull(layout, name);
        layout.setAlpha(alpha);
        return mainView.findCachedView(childId);
    }
}
