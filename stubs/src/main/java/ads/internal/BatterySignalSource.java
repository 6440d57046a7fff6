// Stand-in for the ad SDK's battery signal source (play-services-ads, not served).
package ads.internal;

import android.content.Context;

public final class BatterySignalSource {

    public final Context context;

    public BatterySignalSource(Context context) {
        this.context = context;
    }
}
