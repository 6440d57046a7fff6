// Stands in for the app-measurement SQLite store (shrunk name; play-services-measurement is not
// served): its database, transactions, the rows marked for retry, and its logger.
package o5;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public class g_2 {
    public final SQLiteDatabase database;
    public final Logs logs = new Logs();
    public List<Long> retried;

    public g_2(SQLiteDatabase database) {
        this.database = database;
    }

    public void b0(List<Long> rowIds) {
        retried = rowIds;
    }

    public void A() {
    }

    public void H() {
    }

    public SQLiteDatabase N() {
        return database;
    }

    public Logs i() {
        return logs;
    }

    public void v0() {
        database.beginTransaction();
    }

    public void M() {
        database.setTransactionSuccessful();
    }

    public void y0() {
        database.endTransaction();
    }

    /** The measurement logger: r for verbose lines, j for errors. */
    public static class Logs {
        public final Level r = new Level(Log.VERBOSE);
        public final Level j = new Level(Log.ERROR);
    }

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void d(String message, Object arg) {
            Log.println(priority, "Measurement", message + ": " + arg);
        }

        public void e(String message, Object arg1, Object arg2) {
            Log.println(priority, "Measurement", message + ": " + arg1 + ", " + arg2);
        }
    }
}
