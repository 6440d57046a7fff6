// Stands in for an app-measurement scheduler (shrunk name; play-services-measurement is not
// served): its handler, the flags it reads and the boolean setting it clears.
package o5;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class g6_2 {
    public final Handler g = new Handler(Looper.getMainLooper());
    public final Flags flags = new Flags();
    public final Settings settings = new Settings();
    public int stops;

    public void A() {
        stops++;
    }

    public Flags F() {
        return flags;
    }

    public Settings E() {
        return settings;
    }

    public static class Flags {
        public final Set<p_2> enabled = new HashSet<>();

        public boolean I(p_2 flag) {
            return enabled.contains(flag);
        }
    }

    public static class Settings {
        public final BooleanSetting A = new BooleanSetting();
    }

    public static class BooleanSetting {
        public boolean value;

        public void a(boolean newValue) {
            value = newValue;
        }
    }
}
