// Stand-in for the ad SDK's ad request parameters (play-services-ads, not served).
package ads.internal;

public final class AdRequestParams {

    public final RequestInfo requestInfo;

    public AdRequestParams(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
