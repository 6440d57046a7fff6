// Stand-in for the ad SDK's debug menu dialog (play-services-ads, not served); the support-link
// listener reads its context.
package ads.core;

import android.content.Context;

public final class DebugMenu {

    public final Context context;

    public DebugMenu(Context context) {
        this.context = context;
    }
}
