/*
 * Shows both tutorial overlays by placing them above their resting position, animating them down
 * to a translation of 0 and fading them in. It also schedules MainView.hideTutorialOne and
 * hideTutorialTwo to run 8 seconds after the task starts.
 */
package app.filters;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import intrinsics.Checks;

public final class ShowTutorialTask implements Runnable {
    public final MainView mainView;

    /**
     * new Handler() binds to the calling thread's Looper, so run must execute on a thread that has
     * one.
     */
    public final void run() {
        (new Handler()).postDelayed(new Runnable() {
            public final void run() {
                MainView.hideTutorialOne(ShowTutorialTask.this.mainView);
                MainView.hideTutorialTwo(ShowTutorialTask.this.mainView);
            }
        }, 8000L);
        FrameLayout tutorialView1 = (FrameLayout)mainView.findCachedView(R.id.tutorialView1);
        Checks.requireNonNullValue(tutorialView1, "tutorialView1");
        // The first overlay starts 135 dp up and the second 210 dp up.
        tutorialView1.setTranslationY((float)(-PhotoUtils.dpToPx(135)));
        (((FrameLayout)mainView.findCachedView(R.id.tutorialView1)).animate()).translationY(0.0F);
        tutorialView1 = (FrameLayout)mainView.findCachedView(R.id.tutorialView1);
        Checks.requireNonNullValue(tutorialView1, "tutorialView1");
        // Visibility is set before the alpha animation, which runs from the view's current alpha
        // to 1.
        tutorialView1.setVisibility(View.VISIBLE);
        (((FrameLayout)mainView.findCachedView(R.id.tutorialView1)).animate()).alpha(1.0F);
        tutorialView1 = (FrameLayout)mainView.findCachedView(R.id.tutorialView2);
        Checks.requireNonNullValue(tutorialView1, "tutorialView2");
        tutorialView1.setTranslationY((float)(-PhotoUtils.dpToPx(210)));
        (((FrameLayout)mainView.findCachedView(R.id.tutorialView2)).animate()).translationY(0.0F);
        tutorialView1 = (FrameLayout)mainView.findCachedView(R.id.tutorialView2);
        Checks.requireNonNullValue(tutorialView1, "tutorialView2");
        tutorialView1.setVisibility(View.VISIBLE);
        (((FrameLayout)mainView.findCachedView(R.id.tutorialView2)).animate()).alpha(1.0F);
    }

    public ShowTutorialTask(MainView mainView) {
        this.mainView = mainView;
    }
}
