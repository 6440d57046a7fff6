// Stand-in for Play Billing's internal logger (the billing library is not served here).
package billing;

import android.util.Log;

public final class BillingLog {
    private BillingLog() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
