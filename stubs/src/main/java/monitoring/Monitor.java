// Stands in for the app-measurement SDK's logger (play-services-measurement is not served):
// warnings and errors go to android.util.Log under the tag "Monitor".
package monitoring;

import android.util.Log;

public class Monitor {
    public final Level warnings = new Level(Log.WARN);
    public final Level errors = new Level(Log.ERROR);

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Monitor", message);
        }

        public void logWithArg(String message, Object arg) {
            log(message + ": " + arg);
        }

        public void logWithArgs(String message, Object arg1, Object arg2) {
            log(message + ": " + arg1 + ", " + arg2);
        }
    }
}
