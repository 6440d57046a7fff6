package app.filters;

import android.view.View;

import com.calroren.diana4.MainView;

import intrinsics.Checks;

/**
 * Selects the filter at the index fixed when this listener was built.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final int index;

    public FilterClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        MainView companion = MainView.Companion;
        MainView mainView = MainView.instance;
        // MainView.instance must be set before any click; this check fails fast otherwise.
        Checks.checkNotNull(mainView);
        mainView.selectIndex(this.index);
    }
}
