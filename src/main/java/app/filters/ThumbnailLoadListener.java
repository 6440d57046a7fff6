package app.filters;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;

import engine.LoadException;
import listeners.RequestListener;
import resource.LoadedDrawable;
import targets.RequestTarget;

/**
 * Reveals a loaded thumbnail by making it opaque and clipping it to the given rounded outline.
 */
public final class ThumbnailLoadListener implements RequestListener<LoadedDrawable> {
    public final ImageView imageView;
    public final RoundedOutlineProvider outlineProvider;

    @Override
    public boolean onResourceReady(LoadedDrawable resource, Object model, RequestTarget<LoadedDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView imageView = this.imageView;
        imageView.setAlpha(1.0f);
        ImageView imageView2 = this.imageView;
        imageView2.setOutlineProvider(this.outlineProvider);
        ImageView imageView3 = this.imageView;
        imageView3.setClipToOutline(true);
        return false;
    }

    public ThumbnailLoadListener(ImageView imageView, RoundedOutlineProvider outlineProvider) {
        this.imageView = imageView;
        this.outlineProvider = outlineProvider;
    }

    /**
     * A failure leaves the view's alpha and outline as they were.
     */
    @Override
    public boolean onLoadFailed(LoadException exception, Object model, RequestTarget<LoadedDrawable> target, boolean isFirstResource) {
        return false;
    }
}
