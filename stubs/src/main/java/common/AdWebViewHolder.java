// Stand-in for a play-services-ads internal: holds the ad web view.
package common;

import com.google.android.gms.internal.ads.v0_2;

public class AdWebViewHolder {
    public final v0_2 webView;

    public AdWebViewHolder(v0_2 webView) {
        this.webView = webView;
    }
}
