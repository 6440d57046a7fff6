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
        MainView mainView = MainView.instance;
        // MainView.instance must be set before any click; this check fails fast otherwise.
        Checks.checkNotNull(mainView);
        mainView.selectIndex(this.index);
    }

    /**
     * The selector grid's entries: reports the index to goToFiltersListener, then closes the
     * selector. A null goToFiltersListener throws before anything happens. A null
     * openFilterSelector throws after the index was already reported.
     */
    public static final class FromSelector implements View.OnClickListener {
        public final int position;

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

        public FromSelector(int position) {

            this.position = position;
        }
    }
}
