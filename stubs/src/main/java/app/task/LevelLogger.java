// Stand-in for Play Core's internal logger: printf-style messages at an android.util.Log priority.
package app.task;

import android.util.Log;

import java.util.Locale;

public class LevelLogger {
    private final String tag;

    public LevelLogger(String tag) {
        this.tag = tag;
    }

    public void log(int priority, String format, Object[] args) {
        Log.println(priority, tag, String.format(Locale.US, format, args));
    }
}
