// Stand-in for the ad SDK's future failure logger (play-services-ads, not served).
package ads;

import app.utils.AdLog;

public final class FutureLogging {

    /** Logs the future's failure, if it fails, under the label. */
    public static void logOnFailure(AdFuture future, String label) {
        future.whenComplete((value, failure) -> {
            if (failure != null) {
                AdLog.error(label, failure);
            }
        });
    }
}
