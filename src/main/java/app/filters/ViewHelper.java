/*
 * Sets one view's visibility and returns another cached view by id, so calls can be chained. name
 * is used only in the null-check message.
 */
package app.filters;

import android.view.View;

import com.calroren.diana4.MainView;
import com.calroren.diana4.MaskedView;

import intrinsics.Checks;

public final class ViewHelper {
    public static View showAndGetView(MaskedView toShow, String name, int visibility, MainView mainView, int viewId) {
        Checks.checkNotNullExpressionValue(toShow, name);
        toShow.setVisibility(visibility);
        return (View) mainView.findCachedView(viewId);
    }
}
