// Stand-in for app-measurement's host object: scheduler, settings, log, preferences and clock.
package measurement;

import monitoring.Monitor;

import com.google.android.gms.common.util.Clock;

public class MeasurementHost {
    public final Settings settings = new Settings();
    public final Clock clock;
    private final Scheduler scheduler = new Scheduler();
    private final Monitor log = new Monitor();
    private final Preferences preferences = new Preferences();

    public MeasurementHost(Clock clock) {
        this.clock = clock;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public Monitor log() {
        return log;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public static class Scheduler {
        /**
         * The worker is the thread that built this host, not app-measurement's own worker thread,
         * so checks pass only on the constructing thread.
         */
        private final Thread worker = Thread.currentThread();

        public void checkOnWorkerThread() {
            if (Thread.currentThread() != worker) {
                throw new IllegalStateException("Not on the worker thread");
            }
        }
    }

    public static class Settings {
        public Object serviceHandle;
    }

    public static class Preferences {
        public final LongPreference firstOpenTime = new LongPreference();
    }

    public static class LongPreference {
        private long value;

        public synchronized long get() {
            return value;
        }

        public synchronized void set(long value) {
            this.value = value;
        }
    }
}
