// Stand-in for the ad SDK's platform-version check (play-services-ads, not served).
package ads.platform;

import android.os.Build;

public final class ApiLevel {

    /** API 30 and later, where reading the telephony network type needs READ_PHONE_STATE. */
    public static boolean isNewApi() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
