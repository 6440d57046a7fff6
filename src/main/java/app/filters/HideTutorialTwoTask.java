/*
 * Runnable that looks up the second tutorial overlay through the main view's view cache, checks it
 * with Checks.requireNonNullValue, and makes it invisible, so it keeps its layout space.
 */
package app.filters;

import android.view.View;
import android.widget.FrameLayout;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import intrinsics.Checks;

public final class HideTutorialTwoTask implements Runnable {
    public final MainView mainView;

    public final void run() {
        FrameLayout tutorialView2 = (FrameLayout)mainView.findCachedView(R.id.tutorialView2);
        Checks.requireNonNullValue(tutorialView2, "tutorialView2");
        tutorialView2.setVisibility(View.INVISIBLE);
    }

    public HideTutorialTwoTask(MainView mainView) {
        this.mainView = mainView;
    }
}
