/*
 * Runnable that looks up the first tutorial overlay through the main view's view cache, checks it
 * with Checks.requireNonNullValue, and makes it invisible, so it keeps its layout space.
 */
package app.filters;

import android.view.View;
import android.widget.FrameLayout;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import intrinsics.Checks;

public final class HideTutorialOneTask implements Runnable {
    public final MainView mainView;

    public final void run() {
        FrameLayout tutorialView1 = (FrameLayout)mainView.findCachedView(R.id.tutorialView1);
        Checks.requireNonNullValue(tutorialView1, "tutorialView1");
        tutorialView1.setVisibility(View.INVISIBLE);
    }

    public HideTutorialOneTask(MainView mainView) {
        this.mainView = mainView;
    }
}
