// Stand-in for the ad SDK's signal task parameters (play-services-ads, not served).
package ads.internal;

public final class SignalTaskParams {

    public final Object source;
    public final Object config;

    public SignalTaskParams(Object source, Object config) {
        this.source = source;
        this.config = config;
    }
}
