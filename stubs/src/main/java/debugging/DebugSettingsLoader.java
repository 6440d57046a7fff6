// Stand-in for the ad SDK's loader of the debug-logging enablement (play-services-ads, not served).
// With no ad server to ask, the device's developer setting, which the caller has checked, decides:
// a load marks the enablement loaded and on.
package debugging;

import android.content.Context;

import ads.AdFuture;
import ads.internal.DebugLogState;

public final class DebugSettingsLoader {

    public final Context context;

    public DebugSettingsLoader(Context context) {
        this.context = context;
    }

    public AdFuture load() {
        AdFuture future = new AdFuture();
        synchronized (DebugLogState.lock) {
            DebugLogState.initialized = true;
            DebugLogState.enabled = true;
        }
        future.complete(Boolean.TRUE);
        return future;
    }
}
