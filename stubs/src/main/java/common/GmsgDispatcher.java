// Stand-in for a play-services-ads internal: dispatches GMSGs to the ad web view.
package common;

public class GmsgDispatcher {
    public final AdWebViewHolder webViewHolder;

    public GmsgDispatcher(AdWebViewHolder webViewHolder) {
        this.webViewHolder = webViewHolder;
    }
}
