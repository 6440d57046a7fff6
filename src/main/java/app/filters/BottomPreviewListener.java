package app.filters;

import androidx.recyclerview.widget.RecyclerView;

import com.calroren.diana4.CustomCropper;
import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import intrinsics.Checks;

/**
 * Image event listener attached to the bottom preview. Initializes the bottom crop
 * parameters when requested, applies them to the top preview, stores the image of the
 * bottom preview and, once the top preview is ready as well, refreshes the filter list.
 */
public final class BottomPreviewListener implements SubsamplingScaleImageView.OnImageEventListener {

    public final MainView mainView;

    /**
     * @param mainView owning {@link MainView}.
     */
    public BottomPreviewListener(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Sets the minimum scale type and the DPI limits of the bottom preview.
     */
    @Override
    public void e() {
        SubsamplingScaleImageView bottomPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.bottomPreview);
        bottomPreview.setMinimumScaleType(3);
        bottomPreview.setMaximumDpi(1000);
        bottomPreview.setMinimumDpi(0);
    }

    /**
     * Creates the default {@link CustomCropper#bottomState} if requested, applies it to the
     * top preview and refreshes the filters once both previews are ready.
     */
    @Override
    public void b() {
        // Set to false below, so the default crop is built only on the first call; later calls
        // reuse the existing bottomState.
        if (MainView.initBottomCrop) { // Crop not set yet, create default
            SubsamplingScaleImageView topPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.topPreview);
            Checks.checkValueNotNull(topPreview, "topPreview");
            CropParams state = new CropParams();
            // Crop size derived from the available preview height
            float cropSize = ((float) (MainView.screenHeight - PhotoUtils.dpToPx(50))) / 2.0f;
            // Example: screenHeight 2000 and dpToPx(50) giving 150 make cropSize (2000 - 150) / 2
            // / 1.35 ≈ 685.2.
            cropSize /= 1.35f;
            float scaleForCrop = topPreview.getScale();
            // Scale grows by the ratio of the measured width to cropSize; a width of 0 before
            // layout makes the scale 0.
            scaleForCrop *= (float) topPreview.getMeasuredWidth() / cropSize;
            state.scale = scaleForCrop;
            state.translateY = cropSize;
            state.translateX = MainView.imageHeight / MainView.imageWidth * cropSize;
            // Stored before the branch below, which still changes the same object, so its sizes
            // end up in bottomState.
            CustomCropper.bottomState = state;
            // Wide or square images take their height from the measured width. Portrait images
            // keep cropSize as width and scale the height, e.g. 3000x4000 with 685.2 gives about
            // 513.9.
            if (MainView.imageWidth >= MainView.imageHeight) {
                state.translateY = (float) topPreview.getMeasuredWidth() / 1.35f;
                state.translateX = MainView.imageHeight / MainView.imageWidth * state.translateY;
            } else {
                state.translateX = cropSize;
                state.translateY = cropSize * MainView.imageWidth / MainView.imageHeight;
            }
            MainView.initBottomCrop = false;
        }

        CropParams bottomState = CustomCropper.bottomState;
        SubsamplingScaleImageView topPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.topPreview);
        Checks.checkValueNotNull(topPreview, "topPreview");
        mainView.applyCrop(bottomState, topPreview);

        MainView.bottomImage = ((SubsamplingScaleImageView) mainView.findCachedView(R.id.bottomPreview)).get();
        // Each listener sets its own flag and then checks the other, so whichever finishes second
        // runs the refresh. Flags are not reset here, so a later call refreshes again.
        mainView.bottomReady = true;
        if (mainView.topReady) {
            mainView.onPreviewsReady();
            MainView.refresh(mainView, false, 1);
            RecyclerView list = (RecyclerView) mainView.findCachedView(R.id.filtersRecycler);
            Checks.checkValueNotNull(list, "filtersRecycler");
            RecyclerView.Adapter adapter = list.getAdapter();
            Checks.checkNotNull(adapter);
            adapter.a.b();
            mainView.applyFilter(MainView.selectedFilter);
        }
    }

    /**
     * The remaining callbacks do nothing, so load errors are not handled by this listener.
     */
    @Override
    public void a(Exception e) {
    }

    @Override
    public void c(Exception e) {
    }

    @Override
    public void f(Exception e) {
    }

    @Override
    public void d() {
    }
}
