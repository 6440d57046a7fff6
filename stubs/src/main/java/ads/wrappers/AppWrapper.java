// Stand-in for the ad SDK's wrapper of the app's package info (play-services-ads, not served).
package ads.wrappers;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppWrapper {

    public final Context context;

    private AppWrapper(Context context) {
        this.context = context;
    }

    public static AppWrapper of(Context context) {
        return new AppWrapper(context);
    }

    /** Whether the app is enabled on the device. */
    public boolean isEnabled() {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && info.enabled;
    }
}
