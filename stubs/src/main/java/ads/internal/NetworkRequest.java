// Stand-in for the ad SDK's (shaded Volley) request (play-services-ads, not served).
package ads.internal;

public class NetworkRequest<T> {

    /** 0 is GET. */
    public final int method;
    public final String url;
    public final boolean cacheable;

    public NetworkRequest(int method, String url, boolean cacheable) {
        this.method = method;
        this.url = url;
        this.cacheable = cacheable;
    }
}
