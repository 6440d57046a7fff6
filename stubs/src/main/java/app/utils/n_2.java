// Stands in for the ads SDK's error logger (shrunk name; play-services-ads is not served).
package app.utils;

import android.util.Log;

public final class n_2 {
    private n_2() {
    }

    public static void B(String message) {
        Log.e("Ads", message);
    }
}
