// Stand-in for app-measurement's internal logger, with its error and verbose levels.
package measurement;

import android.util.Log;

public class MeasurementLog {
    public final Level error = new Level(Log.ERROR);
    public final Level verbose = new Level(Log.VERBOSE);

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void logMessage(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWithArg(String message, Object arg) {
            logMessage(message + ": " + arg);
        }

        public void logWithArgs(String message, Object arg1, Object arg2) {
            logMessage(message + ": " + arg1 + ", " + arg2);
        }
    }
}
