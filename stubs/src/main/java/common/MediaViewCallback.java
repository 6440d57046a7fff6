// Stand-in for a play-services-ads internal: the video lifecycle callback of a bound media view.
package common;

import android.view.ViewGroup;

public class MediaViewCallback {
    public final NativeAdRenderer renderer;
    public final NativeAdViewHolder viewHolder;
    public final ViewGroup mediaContainer;
    public Object delegate;

    public MediaViewCallback(NativeAdRenderer renderer, NativeAdViewHolder viewHolder, ViewGroup mediaContainer) {
        this.renderer = renderer;
        this.viewHolder = viewHolder;
        this.mediaContainer = mediaContainer;
    }
}
