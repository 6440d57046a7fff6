// Stands in for the app-measurement SDK's logger (play-services-measurement is not served):
// its levels go to android.util.Log under the tag "Monitor". The SQLite checks read the levels as
// warnings and errors, the measurement service as error and verbose.
package monitoring;

import android.util.Log;

public class Monitor {
    public final Level warnings = new Level(Log.WARN);
    public final Level errors = new Level(Log.ERROR);
    public final Level error = errors;
    public final Level verbose = new Level(Log.VERBOSE);

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Monitor", message);
        }

        public void logMessage(String message) {
            log(message);
        }

        public void logWithArg(String message, Object arg) {
            log(message + ": " + arg);
        }

        public void logWithArgs(String message, Object arg1, Object arg2) {
            log(message + ": " + arg1 + ", " + arg2);
        }
    }
}
