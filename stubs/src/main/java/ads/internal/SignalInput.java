// Stand-in for the ad SDK's signal input (play-services-ads, not served).
package ads.internal;

public final class SignalInput {

    public final Object value;

    public SignalInput(Object value) {
        this.value = value;
    }
}
