// Stand-in for the ad SDK's hardware-acceleration signal source (play-services-ads, not served).
package ads.internal;

import android.content.Context;
import android.view.View;

public final class HardwareAccelerationSource {

    public final View view;
    public final String format;
    public final Context context;

    public HardwareAccelerationSource(View view, String format, Context context) {
        this.view = view;
        this.format = format;
        this.context = context;
    }
}
