/*
 * A Glide listener for an animated GIF thumbnail. Once the GIF is ready, it makes the view fully
 * opaque and clips it to the rounded outline. Both callbacks return false, so Glide still puts the
 * resource on the target itself. On failure nothing is touched, and the view keeps its earlier
 * alpha and shape.
 */
package app.filters;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ThumbnailLoadListener implements RequestListener<GifDrawable> {
    public final ImageView imageView;
    public final RoundedOutlineProvider outlineProvider;

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView imageView = this.imageView;
        imageView.setAlpha(1.0f);
        ImageView imageView2 = this.imageView;
        imageView2.setOutlineProvider(this.outlineProvider);
        ImageView imageView3 = this.imageView;
        imageView3.setClipToOutline(true);
        // Returning false leaves the drawing of the GIF to Glide; returning true would mean this
        // listener had handled it.
        return false;
    }

    public ThumbnailLoadListener(ImageView imageView, RoundedOutlineProvider outlineProvider) {
        this.imageView = imageView;
        this.outlineProvider = outlineProvider;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }
}
