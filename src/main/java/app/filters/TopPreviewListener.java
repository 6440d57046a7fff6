package app.filters;

import androidx.recyclerview.widget.RecyclerView;

import com.calroren.diana4.CustomCropper;
import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import intrinsics.Checks;

/**
 * Image event listener attached to the top preview. Initializes the upper crop
 * parameters when requested, applies them to the top preview, stores the image of the
 * top preview and, once the bottom preview is ready as well, refreshes the filter list.
 */
public final class TopPreviewListener implements SubsamplingScaleImageView.OnImageEventListener {

    public final MainView mainView;

    /**
     * @param mainView owning {@link MainView}.
     */
    public TopPreviewListener(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Sets the minimum scale type and the DPI limits of the top preview.
     */
    @Override
    public void onReady() {
        SubsamplingScaleImageView topPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.topPreview);
        topPreview.setMinimumScaleType(3);
        topPreview.setMaximumDpi(1000);
        topPreview.setMinimumDpi(0);
    }

    /**
     * Creates the default {@link CustomCropper#upperState} if requested, applies it to the
     * top preview and refreshes the filters once both previews are ready.
     */
    @Override
    public void onImageLoaded() {
        // Cleared below, so the default is built only once; later calls apply the existing
        // upperState unchanged.
        if (MainView.initTopCrop) { // Crop not set yet, create default
            SubsamplingScaleImageView topPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.topPreview);
            Checks.checkValueNotNull(topPreview, "topPreview");
            CropParams state = new CropParams();
            // Crop size derived from the available preview height
            float cropSize = ((float) (MainView.contentHeight - PhotoUtils.dpToPx(50))) / 2.0f;
            // With screenHeight 2000 and dpToPx(50) returning 150, cropSize is (2000 - 150) / 2 /
            // 1.35, about 685.2.
            cropSize /= 1.35f;
            float scaleForCrop = topPreview.getScale();
            // Multiplies the current scale by measured width over cropSize; before layout the
            // width is 0 and so is the scale.
            scaleForCrop *= (float) topPreview.getMeasuredWidth() / cropSize;
            state.scale = scaleForCrop;
            state.boxWidth = cropSize;
            state.boxHeight = (float) MainView.imageHeight / MainView.imageWidth * cropSize;
            // Published before the branch below finishes the sizes; the branch edits the same
            // instance.
            CustomCropper.upperState = state;
            // Width at least height sizes from the measured width; otherwise width is cropSize and
            // height follows the aspect ratio.
            if (MainView.imageWidth >= MainView.imageHeight) {
                state.boxWidth = (float) topPreview.getMeasuredWidth() / 1.35f;
                state.boxHeight = (float) MainView.imageHeight / MainView.imageWidth * state.boxWidth;
            } else {
                state.boxHeight = cropSize;
                state.boxWidth = cropSize * MainView.imageWidth / MainView.imageHeight;
            }
            MainView.initTopCrop = false;
        }

        CropParams upperState = CustomCropper.upperState;
        SubsamplingScaleImageView topPreview = (SubsamplingScaleImageView) mainView.findCachedView(R.id.topPreview);
        Checks.checkValueNotNull(topPreview, "topPreview");
        mainView.applyCrop(upperState, topPreview);

        MainView.firstBitmap = mainView.framedBitmap((SubsamplingScaleImageView) mainView.findCachedView(R.id.topPreview));
        // The refresh runs when both flags are set, on whichever preview becomes ready last.
        mainView.topReady = true;
        if (mainView.bottomReady) {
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
     * Other image events, including errors, are ignored.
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
