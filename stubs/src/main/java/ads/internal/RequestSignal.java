// Stand-in for the ad SDK's request signal (play-services-ads, not served).
package ads.internal;

public final class RequestSignal {

    public final RequestInfo requestInfo;
    public final SdkInfo sdkInfo;

    public RequestSignal(RequestInfo requestInfo, SdkInfo sdkInfo) {
        this.requestInfo = requestInfo;
        this.sdkInfo = sdkInfo;
    }
}
