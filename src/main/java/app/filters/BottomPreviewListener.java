package app.filters;

import androidx.recyclerview.widget.RecyclerView;

import com.calroren.diana4.CustomCropper;
import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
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
    public void onReady() {
        SubsamplingScaleImageView bottomPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.bottomPreview);
        bottomPreview.setMinimumScaleType(3);
        bottomPreview.setMaximumDpi(1000);
        bottomPreview.setMinimumDpi(0);
    }

    /**
     * Creates the default {@link CustomCropper#bottomState} if requested, applies it to the
     * bottom preview and refreshes the filters once both previews are ready.
     */
    @Override
    public void onImageLoaded() {
        // Set to false below, so the default crop is built only on the first call; later calls
        // reuse the existing bottomState.
        if (MainView.initBottomCrop) { // Crop not set yet, create default
            SubsamplingScaleImageView bottomPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.bottomPreview);
            Checks.checkValueNotNull(bottomPreview, "bottomPreview");
            CropParams state = new CropParams();
            // Crop size derived from the available preview height
            float cropSize = ((float) (MainView.contentHeight - PhotoUtils.dpToPx(50))) / 2.0f;
            // Example: screenHeight 2000 and dpToPx(50) giving 150 make cropSize (2000 - 150) / 2
            // / 1.35 ≈ 685.2.
            cropSize /= 1.35f;
            float scaleForCrop = bottomPreview.getScale();
            // Scale grows by the ratio of the measured width to cropSize; a width of 0 before
            // layout makes the scale 0.
            scaleForCrop *= (float) bottomPreview.getMeasuredWidth() / cropSize;
            state.scale = scaleForCrop;
            state.boxWidth = cropSize;
            state.boxHeight = (float) MainView.imageHeight / MainView.imageWidth * cropSize;
            // Stored before the branch below, which still changes the same object, so its sizes
            // end up in bottomState.
            CustomCropper.bottomState = state;
            // Wide or square images take their height from the measured width. Portrait images
            // keep cropSize as width and scale the height, e.g. 3000x4000 with 685.2 gives about
            // 513.9.
            if (MainView.imageWidth >= MainView.imageHeight) {
                state.boxWidth = (float) bottomPreview.getMeasuredWidth() / 1.35f;
                state.boxHeight = (float) MainView.imageHeight / MainView.imageWidth * state.boxWidth;
            } else {
                state.boxHeight = cropSize;
                state.boxWidth = cropSize * MainView.imageWidth / MainView.imageHeight;
            }
            MainView.initBottomCrop = false;
        }

        CropParams bottomState = CustomCropper.bottomState;
        SubsamplingScaleImageView bottomPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.bottomPreview);
        Checks.checkValueNotNull(bottomPreview, "bottomPreview");
        mainView.applyCrop(bottomState, bottomPreview);

        MainView.secondBitmap = mainView.framedBitmap((SubsamplingScaleImageView) mainView.findCachedView(R.id.bottomPreview));
        // Each listener sets its own flag and then checks the other, so whichever finishes second
        // runs the refresh. Flags are not reset here, so a later call refreshes again.
        mainView.bottomReady = true;
        if (mainView.topReady) {
            mainView.onPreviewsReady();
            mainView.refresh();
            RecyclerView list = (RecyclerView) mainView.findCachedView(R.id.filtersRecycler);
            Checks.checkValueNotNull(list, "filtersRecycler");
            RecyclerView.Adapter adapter = list.getAdapter();
            Checks.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
            mainView.applyFilter(MainView.selectedFilter);
        }
    }

    /**
     * The remaining callbacks do nothing, so load errors are not handled by this listener.
     */
    @Override
    public void onImageLoadError(Exception e) {
    }

    @Override
    public void onPreviewLoadError(Exception e) {
    }

    @Override
    public void onTileLoadError(Exception e) {
    }

    @Override
    public void onPreviewReleased() {
    }
}
