/*
 * Smooth-scrolls a RecyclerView toward a target at a set slow pace, then hands the final placement
 * to MainView.scrollToSlide for the stored position.
 */
package app.filters;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.calroren.diana4.MainView;

import intrinsics.Checks;

public final class CenterSmoothScroller extends LinearSmoothScroller {
    public final MainView mainView;
    public final int position;

    public CenterSmoothScroller(MainView mainView, int i, Context context) {
        super(context);
        this.mainView = mainView;
        this.position = i;
    }

    @Override
    public void onStop() {
        // Clears the interim target the way the base class does, then snaps to the slide, so the
        // view lands on it even when the scroll stops early.
        this.mInterimTargetDx = 0;
        this.mInterimTargetDy = 0;
        this.mTargetVector = null;
        this.mainView.scrollToSlide(this.position);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        Checks.checkNotNull(displayMetrics);
        // Milliseconds per pixel, from 300 ms per inch divided by dots per inch: at 400 dpi this
        // is 0.75 ms per pixel.
        return 300.0f / displayMetrics.densityDpi;
    }
}
