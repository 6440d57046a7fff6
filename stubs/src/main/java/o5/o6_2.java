// Stands in for the app-measurement upload service (shrunk name; play-services-measurement is not
// served): the state its upload callback reads and writes, and counts of the follow-up calls.
package o5;

import android.os.SystemClock;

import java.util.List;

public class o6_2 {
    public final Host n = new Host();
    public final g_2 store;
    public final Network network = new Network();
    public List<Long> z;
    public List<Long> A;
    public long B;
    public long q;
    public boolean v;
    public boolean morePending;
    public int scheduled;
    public int batchesStarted;
    public int finished;

    public o6_2(g_2 store) {
        this.store = store;
    }

    public void U() {
    }

    public void P() {
    }

    public g_2 K() {
        return store;
    }

    public Network J() {
        return network;
    }

    public boolean v() {
        return morePending;
    }

    public void w() {
        scheduled++;
    }

    public void Q() {
        batchesStarted++;
    }

    public void x() {
        finished++;
    }

    public static class Host {
        public final g_2.Logs logs = new g_2.Logs();
        public final Prefs prefs = new Prefs();
        public final Clock r = new Clock();

        public g_2.Logs i() {
            return logs;
        }

        public Prefs o() {
            return prefs;
        }
    }

    /** Upload times: i last success, j last failure, k last back-off (503 or 429). */
    public static class Prefs {
        public final LongPref i = new LongPref();
        public final LongPref j = new LongPref();
        public final LongPref k = new LongPref();
    }

    public static class LongPref {
        public long value;

        public void b(long newValue) {
            value = newValue;
        }
    }

    public static class Clock {
        public long a() {
            return System.currentTimeMillis();
        }

        public long b() {
            return SystemClock.elapsedRealtime();
        }
    }

    public static class Network {
        public boolean connected;

        public boolean O() {
            return connected;
        }
    }
}
