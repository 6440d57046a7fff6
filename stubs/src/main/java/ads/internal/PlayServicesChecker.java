// Stand-in for the ad SDK's Play services version check (play-services-ads, not served).
package ads.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PlayServicesChecker {

    /** Whether Play services is installed at minApkVersion or later. */
    public static boolean isVersionAvailable(Context context, int minApkVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.getLongVersionCode() >= minApkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
