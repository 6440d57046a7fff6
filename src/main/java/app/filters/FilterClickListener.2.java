package app.filters;

import android.view.View;

import com.calroren.diana4.MainView;

import intrinsics.Checks;

public final class FilterClickListener implements View.OnClickListener {
    public final int position;

    /**
     * A null goToFiltersListener throws before anything happens. A null openFilterSelector throws
     * after the index was already reported.
     */
    public final void onClick(View it) {
        IndexListener goToFiltersListener = MainView.goToFiltersListener;
        if(goToFiltersListener == null) {
            Checks.throwUninitialized("goToFiltersListener");
            throw null;
        }

        goToFiltersListener.onIndexChanged(this.position);
        Dismissable openFilterSelector = MainView.openFilterSelector;
        if(openFilterSelector == null) {
            Checks.throwUninitialized("openFilterSelector");
            throw null;
        }

        openFilterSelector.dismiss();
    }

    public FilterClickListener(int position) {

        this.position = position;
    }
}
