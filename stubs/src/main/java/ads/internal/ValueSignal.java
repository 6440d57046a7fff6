// Stand-in for the ad SDK's single-value signal (play-services-ads, not served).
package ads.internal;

public final class ValueSignal {

    public final Object value;

    public ValueSignal(Object value) {
        this.value = value;
    }
}
