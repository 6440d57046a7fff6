// Stand-in for a play-services-ads internal: the views of a native ad, by asset id.
package common;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.HashMap;
import java.util.Map;

public class NativeAdViewHolder {
    public static final String ATTRIBUTION_ASSET_ID = "attribution";

    public final Map<String, View> assetViews = new HashMap<>();
    private final View containerView;
    private final FrameLayout adFrame;
    public IObjectWrapper scaleTypeHandle;

    public NativeAdViewHolder(View containerView, FrameLayout adFrame) {
        this.containerView = containerView;
        this.adFrame = adFrame;
    }

    public View getAssetView(String id) {
        return assetViews.get(id);
    }

    public View getContainerView() {
        return containerView;
    }

    public FrameLayout getAdFrame() {
        return adFrame;
    }

    public void registerAssetView(String id, View view, boolean clickable) {
        view.setClickable(clickable);
        assetViews.put(id, view);
    }

    public String getAttributionAssetId() {
        return ATTRIBUTION_ASSET_ID;
    }

    public IObjectWrapper getScaleTypeHandle() {
        return scaleTypeHandle;
    }
}
