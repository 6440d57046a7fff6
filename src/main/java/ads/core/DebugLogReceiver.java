/*
 * Broadcast receiver that marks the shared ad debug-logging state as out of date, then asks
 * DebugUtils to work it out again for the receiving context.
 */
package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.utils.AdLog;
import app.utils.DebugUtils;

import ads.internal.DebugLogState;

public final class DebugLogReceiver extends BroadcastReceiver {

    public DebugLogReceiver(com.google.android.gms.ads.internal.util.h_2 util) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object lock = DebugLogState.lock;
        // Both flags are cleared together under DebugLogState.lock, so code that synchronizes on
        // the same lock sees them change as a pair; the refresh below runs after the lock is
        // released.
        synchronized (lock) {
            DebugLogState.initialized = false;
            DebugLogState.enabled = false;
            AdLog.info("Ad debug logging enablement is out of date.");
        }

        DebugUtils.updateDebugLogging(context);
    }
}
