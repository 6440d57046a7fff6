// Stand-in for the ad SDK's SDK info (play-services-ads, not served).
package ads.internal;

public final class SdkInfo {

    public final String versionString;

    public SdkInfo(String versionString) {
        this.versionString = versionString;
    }
}
