// Stand-in for a play-services-ads internal: renders a native ad into its view holder.
package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.Executor;

public class NativeAdRenderer {
    public final FormatInfo formatInfo;
    public final AdModel adModel;
    public final Executor executor;
    public AdDisplayOptions displayOptions;
    public MediaContentSource mediaContentSource;
    /** The media container last handed over by the renderer's executor. */
    public ViewGroup mediaContainer;

    public NativeAdRenderer(FormatInfo formatInfo, AdModel adModel, Executor executor) {
        this.formatInfo = formatInfo;
        this.adModel = adModel;
        this.executor = executor;
    }

    /** Aligns the attribution to a corner: 0 top left, 2 bottom right, 3 bottom left, else top right. */
    public static void applyPlacement(RelativeLayout.LayoutParams params, int placement) {
        params.addRule(placement == 2 || placement == 3 ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(placement == 0 || placement == 3 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /** Puts the ad's video view into the container; false when the ad has none. */
    public boolean bindMediaView(ViewGroup container) {
        if (adModel.videoView == null) {
            return false;
        }
        container.addView(adModel.videoView);
        return true;
    }

    public static class FormatInfo {
        private final boolean primary;
        private final boolean secondary;

        public FormatInfo(boolean primary, boolean secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        public boolean isPrimaryFormat() {
            return primary;
        }

        public boolean isSecondaryFormat() {
            return secondary;
        }
    }

    public static class AdModel {
        public View attributionView;
        public Object attributionInfo;
        public View videoView;
        public VideoController videoController;
        public NativeImage image;

        public Object getAttributionInfo() {
            return attributionInfo;
        }

        public VideoController getVideoController() {
            return videoController;
        }

        public NativeImage getImage() {
            return image;
        }
    }

    public static class VideoController {
        public MediaViewCallback lifecycleCallback;

        public void setLifecycleCallback(MediaViewCallback callback) {
            lifecycleCallback = callback;
        }
    }

    public interface MediaContentSource {
        AdMediaContent getMediaContent();
    }
}
