/*
 * Shared click handler for slide pages. When MainView is unlocked and the sliding panel is
 * collapsed, it expands the panel. In every other case it hides the slides and then shows them
 * again. MainView.instance is read on each click.
 */
package app.filters;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import intrinsics.Checks;

public final class SlideClickListener implements View.OnClickListener {
    public static final SlideClickListener INSTANCE = new SlideClickListener();

    @Override
    public final void onClick(View view) {
        MainView mainView = MainView.instance;
        // Relies on the static MainView.instance being set, and a null value throws here.
        MainView mainView2 = MainView.instance;
        Checks.checkNotNull(mainView2);
        if (!mainView2.locked) {
            MainView mainView3 = MainView.instance;
            Checks.checkNotNull(mainView3);
            Object objFindView = mainView3.findCachedView(R.id.sliding_layout);
            Checks.checkNotNullExpressionValue(objFindView, "MainView.me!!.sliding_layout");
            // Only COLLAPSED expands the panel; EXPANDED, ANCHORED, DRAGGING and HIDDEN all fall
            // through to the slide refresh.
            if (((SlidingUpPanelLayout) objFindView).getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                MainView mainView4 = MainView.instance;
                Checks.checkNotNull(mainView4);
                mainView4.expandPanel();
                return;
            }
        }
        // A locked MainView skips the panel check and reaches this point directly.
        MainView mainView5 = MainView.instance;
        Checks.checkNotNull(mainView5);
        mainView5.hideSlides();
        mainView5.showSlides();
    }
}
