// Stand-in for the ad SDK's client logger (play-services-ads, not served).
package app.utils;

import android.util.Log;

public final class AdLog {

    private static final String TAG = "Ads";

    /**
     * Always logs in this stub, whereas the ad SDK first checks Log.isLoggable for this level.
     */
    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
