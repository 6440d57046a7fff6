/*
 * A click listener that passes its fixed index to selectIndex on the shared MainView.instance,
 * whichever view was clicked. The instance is checked for null first.
 */
package app.filters;

import android.view.View;

import com.calroren.diana4.MainView;

import intrinsics.Checks;

public final class GalleryClickListener implements View.OnClickListener {
    public final int index;

    public GalleryClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        MainView mainView = MainView.instance;
        Checks.checkNotNull(mainView);
        mainView.selectIndex(this.index);
    }
}
