// Stand-in for the ad SDK's (shaded Volley) network response (play-services-ads, not served).
package ads.internal;

public final class HttpResult {

    public final int statusCode;
    public final byte[] data;

    public HttpResult(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
