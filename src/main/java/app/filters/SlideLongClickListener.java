/*
 * A long press on a slide dismisses the filter selector held in the static
 * MainView.openFilterSelector and consumes the event. If that property was never set, it throws an
 * uninitialized-property error instead.
 */
package app.filters;

import android.view.View;

import com.calroren.diana4.MainView;

import intrinsics.Checks;

public final class SlideLongClickListener implements View.OnLongClickListener {
    public static final SlideLongClickListener INSTANCE = new SlideLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        MainView mainView = MainView.instance;
        Dismissable dismissableRef = MainView.openFilterSelector;
        if (dismissableRef != null) {
            dismissableRef.dismiss();
            return true;
        }
        Checks.throwUninitializedPropertyAccessException("openFilterSelector");
        throw null;
    }
}
