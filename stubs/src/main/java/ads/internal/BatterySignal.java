// Stand-in for the ad SDK's battery signal (play-services-ads, not served).
package ads.internal;

public final class BatterySignal {

    public final double level;
    public final boolean charging;

    public BatterySignal(double level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }
}
