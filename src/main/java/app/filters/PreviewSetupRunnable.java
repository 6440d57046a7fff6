package app.filters;

import android.widget.FrameLayout;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import intrinsics.Checks;

/**
 * Sets up both previews and stores their bitmaps in MainView's static fields. It then clears the
 * busy flag and rebuilds the slides at the saved position.
 */
public final class PreviewSetupRunnable implements Runnable {
    public final MainView mainView;

    public PreviewSetupRunnable(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public final void run() {
        ((SubsamplingScaleImageView) this.mainView.findCachedView(R.id.topPreview)).setMinimumScaleType(2);
        ((SubsamplingScaleImageView) this.mainView.findCachedView(R.id.topPreview)).resetScaleAndCenter();
        ((SubsamplingScaleImageView) this.mainView.findCachedView(R.id.bottomPreview)).setMinimumScaleType(2);
        ((SubsamplingScaleImageView) this.mainView.findCachedView(R.id.bottomPreview)).resetScaleAndCenter();
        MainView mainView = MainView.instance;
        // The bitmaps are read only after both previews have been configured, so the statics hold
        // the values from after that setup.
        MainView.firstBitmap = this.mainView.framedBitmap((SubsamplingScaleImageView) this.mainView.findCachedView(R.id.topPreview));
        MainView.secondBitmap = this.mainView.framedBitmap((SubsamplingScaleImageView) this.mainView.findCachedView(R.id.bottomPreview));
        // Busy is cleared before setupSlides runs, so the slides are built while the view is no
        // longer busy.
        this.mainView.setBusy(false);
        MainView mainView2 = this.mainView;
        MainView mainView3 = this.mainView;
        FrameLayout slidesParent = (FrameLayout) mainView2.findCachedView(R.id.slidesParent);
        Checks.checkNotNullExpressionValue(slidesParent, "slidesParent");
        MainView.setupSlides(mainView2, slidesParent, mainView3.slidePosition);
    }
}
