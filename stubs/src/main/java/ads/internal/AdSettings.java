// Stand-in for the ad SDK's ad settings value (play-services-ads, not served).
package ads.internal;

public final class AdSettings {

    public final String packageName;
    /** Clock time of the build that read the settings from the context. */
    public final long readAt;

    public AdSettings(String packageName, long readAt) {
        this.packageName = packageName;
        this.readAt = readAt;
    }
}
