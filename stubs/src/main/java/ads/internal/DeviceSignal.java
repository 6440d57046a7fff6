// Stand-in for the ad SDK's device signal (play-services-ads, not served).
package ads.internal;

public final class DeviceSignal {

    public final boolean appEnabled;
    public final boolean debuggable;
    public final String sdkVersion;
    public final boolean systemUid;
    public final int targetSdk;
    public final int remoteModuleVersion;
    public final int localModuleVersion;

    public DeviceSignal(boolean appEnabled, boolean debuggable, String sdkVersion, boolean systemUid, int targetSdk,
            int remoteModuleVersion, int localModuleVersion) {
        this.appEnabled = appEnabled;
        this.debuggable = debuggable;
        this.sdkVersion = sdkVersion;
        this.systemUid = systemUid;
        this.targetSdk = targetSdk;
        this.remoteModuleVersion = remoteModuleVersion;
        this.localModuleVersion = localModuleVersion;
    }
}
