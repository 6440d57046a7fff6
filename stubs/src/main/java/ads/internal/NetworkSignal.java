// Stand-in for the ad SDK's network signal (play-services-ads, not served).
package ads.internal;

public final class NetworkSignal {

    public final String carrier;
    public final int activeNetworkType;
    public final int networkType;
    public final int phoneType;
    public final boolean metered;
    public final int detailedState;

    public NetworkSignal(String carrier, int activeNetworkType, int networkType, int phoneType, boolean metered,
            int detailedState) {
        this.carrier = carrier;
        this.activeNetworkType = activeNetworkType;
        this.networkType = networkType;
        this.phoneType = phoneType;
        this.metered = metered;
        this.detailedState = detailedState;
    }
}
