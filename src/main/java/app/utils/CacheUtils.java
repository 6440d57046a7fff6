/*
 * Static helpers for waiting on a Task's outcome, parsing a JSON object from a character stream,
 * turning plain Java values into JSON elements, sizing Bitmaps and choosing their configs, and
 * checking SQLite tables and file permissions. Most helpers stand alone. awaitTaskResult ends in
 * getTaskResult, and toJsonValue calls itself for nested values. verifyTableColumns relies on
 * getColumnNames. The task helpers read the task's fields only while holding task.lock.
 */
package app.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import kotlin.coroutines.CoroutineContext;
import encoding.ArrayEncodingException;
import graphics.PixelUtils;
import kotlinx.coroutines.Job;
import json.JsonArray;
import json.JsonElement;
import json.JsonFalse;
import json.JsonNull;
import json.JsonNumber;
import json.JsonObject;
import json.JsonString;
import json.JsonTrue;
import intrinsics.Checks;
import lexing.TokenChecks;
import mapping.IterableEncodingException;
import mapping.MapEncodingException;
import monitoring.Monitor;
import parsing.ParseErrors;
import input.CharStream;
import results.Outcome;
import sync.LatchListener;
import com.google.android.gms.tasks.OnFailureListener;
import tasks.ListenerEntry;
import com.google.android.gms.tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskExecutors;
import values.NonStringKeyException;
import values.UnsupportedValueException;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class CacheUtils {
    /**
     * Reads the outcome of a task that has finished. A successful task returns its result, cast to
     * the caller's type. Otherwise the stored exception is read under task.lock and wrapped in
     * ExecutionException; if that field is null, the cause is null.
     */
    public static <ResultT> ResultT getTaskResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) return (ResultT) task.getResult();
        Exception e;
        synchronized (task.lock) {
            e = task.exception;
        }
        throw new ExecutionException(e);
    }

    /**
     * Blocks until the task completes, then hands off to getTaskResult. A task that is already
     * complete returns at once, and no listeners are registered.
     */
    public static <ResultT> ResultT awaitTaskResult(Task task) throws InterruptedException, ExecutionException {
        Objects.requireNonNull(task, "Task must not be null");
        boolean complete;
        synchronized (task.lock) {
            complete = task.complete;
        }
        if (complete) return getTaskResult(task);
        // One LatchListener is registered both as the success listener and as the failure
        // listener, so either outcome releases the same latch. The DIRECT executor runs the
        // callback on the thread that completes the task.
        LatchListener listener = new LatchListener((byte[]) null);
        Executor executor = TaskExecutors.DIRECT;
        task.listeners.add(new ListenerEntry<>(executor, (OnSuccessListener) listener));
        // Each add is followed by notifyListeners. This matters if the task finished between the
        // complete check above and the registration.
        task.notifyListeners();
        task.listeners.add(new ListenerEntry<>(executor, (OnFailureListener) listener));
        task.notifyListeners();
        CountDownLatch countDownLatch = (CountDownLatch) listener.latch;
        // Waits with no timeout; an interrupt ends the wait with InterruptedException.
        countDownLatch.await();
        return getTaskResult(task);
    }

    /**
     * Reads one JSON object. An immediate '}' after the opening brace gives an empty object.
     * Otherwise it loops over "key": value pairs split by commas, with whitespace allowed around
     * each token. For example, { "a" : 1 , "b":2 } yields two entries. A repeated key replaces the
     * earlier value. A trailing comma, as in {"a":1,}, fails at the expect check because '"' must
     * follow each comma.
     */
    public static final JsonObject parseJsonObject(CharStream reader) {
        reader.beginObject();
        reader.skipWhitespace();
        if(reader.tryConsume('}')) return new JsonObject();
        JsonObject jsonObject = new JsonObject();
        do {
            reader.skipWhitespace();
            TokenChecks.expect(reader, reader.current(), '"');
            String key = CommonUtils.readString(reader);
            reader.skipWhitespace();
            reader.consume(':');
            reader.skipWhitespace();
            JsonElement value = PixelUtils.readElement(reader);
            jsonObject.content.put(key, value);
            reader.skipWhitespace();
        } while (reader.tryConsume(','));

        // After the last pair, any character other than '}' is reported, with ',' and '}' as the
        // expected characters.
        if(!reader.tryConsume('}')) {
            // failUnexpected always throws
            ParseErrors.failUnexpected(reader, reader.current(), new Character[]{',','}'});
            throw null;
        }
        return jsonObject;
    }

    /**
     * A context with no Job never throws. Any Job that is no longer active, whether it was
     * cancelled or has completed, throws its cancellation exception.
     */
    public static final void throwIfCancelled(CoroutineContext context) {
        Job cancellation = context.get(Job.Key);
        if (cancellation != null && !cancellation.isActive()) throw cancellation.getCancellationException();
    }

    /**
     * Prefers the real allocation size. If that call throws, it estimates width × height × bytes
     * per pixel. A recycled bitmap throws IllegalStateException instead.
     */
    public static final int getBitmapSize(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception e) {
                Bitmap.Config config = bitmap.getConfig();
                int i = 1;
                // Bytes per pixel are 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, and 8 for
                // RGBA_F16 on API 26 and later. Every other config gets 4, including ARGB_8888 and
                // a null config. For example, a 100×50 RGB_565 bitmap gives 2 × 5000 = 10000.
                if (config != Bitmap.Config.ALPHA_8) i = config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2 : Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16 ? 8 : 4;
                return i * (bitmap.getWidth() * bitmap.getHeight());
            }
        }
        throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
    }

    /**
     * Bitmaps whose config is null get ARGB_8888.
     */
    public static final Bitmap.Config safeConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }

    public static final boolean isHardwareConfig(Bitmap.Config config) {
        // HARDWARE exists only from API 26, so the SDK check runs first and short-circuits on
        // older platforms.
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }

    public static final Bitmap.Config toNonHardwareConfig(Bitmap.Config config) {
        // Maps null or HARDWARE to ARGB_8888 and returns any other config unchanged.
        return (config == null || isHardwareConfig(config)) ? Bitmap.Config.ARGB_8888 : config;
    }

    /**
     * Returns obj unchanged when it is non-null. A null obj at idx 3 throws a NullPointerException
     * with the message "at index 3".
     */
    public static Object requireNonNullAt(Object obj, int idx) {
        if (obj == null) {
            StringBuilder sb = new StringBuilder(20);
            sb.append("at index ");
            sb.append(idx);
            throw new NullPointerException(sb.toString());
        }
        return obj;
    }

    public static Set<String> getColumnNames(SQLiteDatabase database, String table) {
        Set<String> hashSet = new HashSet<>();
        // LIMIT 0 returns no rows, but the cursor still carries every column name. The 22 counts
        // the two fixed pieces, 14 + 8 characters. The finally block closes the cursor even if
        // reading the names throws.
        Cursor cursor = database.rawQuery(StringJoin.join(Lengths.plus(table, 22), "SELECT * FROM ", table, " LIMIT 0"), null);
        try {
            Collections.addAll(hashSet, cursor.getColumnNames());
            return hashSet;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps Java values to JSON elements. Numbers and strings are wrapped, a Character becomes a
     * one-character string, null becomes JsonNull, and booleans become JsonTrue or JsonFalse. An
     * existing JsonElement passes through unchanged. Arrays, Maps and other Iterables are
     * converted item by item through recursion. Any other value throws UnsupportedValueException.
     */
    public static final JsonElement toJsonValue(Object obj) {
        JsonElement element;
        if (obj instanceof Number) {
            element = new JsonNumber((Number) obj);
        } else if (obj instanceof String) {
            element = new JsonString((String) obj);
        } else if (obj instanceof Character) {
            element = toJsonValue(obj.toString());
        } else if (obj == null) {
            element = JsonNull.INSTANCE;
        } else if (Checks.areEqual(obj, Boolean.TRUE)) {
            element = JsonTrue.INSTANCE;
        } else if (Checks.areEqual(obj, Boolean.FALSE)) {
            element = JsonFalse.INSTANCE;
        } else if (obj instanceof JsonElement) {
            element = (JsonElement) obj;
        } else if (obj instanceof Object[]) {
            Object[] objArr = (Object[]) obj;
            JsonArray array = new JsonArray();
            element = array;
            // Each item is converted inside try/catch, so a failure from any depth is rethrown as
            // ArrayEncodingException carrying this whole array. For [[x]] with x unsupported, the
            // inner array's exception is wrapped again by the outer one.
            for (Object item : objArr) {
                Object result;
                try {
                    result = toJsonValue(item);
                } catch (Throwable t) {
                    result = Results.failure(t);
                }
                Throwable error = Outcome.exceptionOrNull(result);
                if (error != null) throw new ArrayEncodingException(objArr, error);
                List elements = array.elements;
                Results.throwOnFailure(result);
                elements.add(result);
            }
        } else if (obj instanceof Map) {
            Map map = (Map) obj;
            JsonObject object = new JsonObject();
            element = object;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object keyResult;
                try {
                    Object key = entry.getKey();
                    // Only String keys are accepted. Any other key, null included, becomes
                    // NonStringKeyException, which is then wrapped in MapEncodingException.
                    if (key instanceof String) {
                        keyResult = (String) key;
                    } else {
                        throw new NonStringKeyException(key);
                    }
                } catch (Throwable t) {
                    keyResult = Results.failure(t);
                }
                Throwable error = Outcome.exceptionOrNull(keyResult);
                if (error != null) throw new MapEncodingException(map, error);
                Object valueResult;
                try {
                    // The key is checked before the value. A failure in converting a value is also
                    // wrapped in MapEncodingException with the whole map.
                    valueResult = toJsonValue(entry.getValue());
                } catch (Throwable t) {
                    valueResult = Results.failure(t);
                }
                Throwable valueError = Outcome.exceptionOrNull(valueResult);
                if (valueError != null) throw new MapEncodingException(map, valueError);
                Map content = object.content;
                Results.throwOnFailure(keyResult);
                Results.throwOnFailure(valueResult);
                content.put(keyResult, valueResult);
            }
        } else if (obj instanceof Iterable) {
            Iterable iterable = (Iterable) obj;
            JsonArray array = new JsonArray();
            element = array;
            // Handled the same way as arrays, but failures are wrapped in
            // IterableEncodingException.
            for (Object item : iterable) {
                Object result;
                try {
                    result = toJsonValue(item);
                } catch (Throwable t) {
                    result = Results.failure(t);
                }
                Throwable error = Outcome.exceptionOrNull(result);
                if (error != null) throw new IterableEncodingException(iterable, error);
                List elements = array.elements;
                Results.throwOnFailure(result);
                elements.add(result);
            }
        } else throw new UnsupportedValueException(obj);

        return element;
    }

    /**
     * A null monitor throws before the file is touched.
     */
    public static void restrictDatabaseFilePermissions(Monitor monitor, SQLiteDatabase database) {
        if (monitor == null) throw new IllegalArgumentException("Monitor must not be null");
        File file = new File(database.getPath());
        // First clears read and write access for everyone, then grants them back to the owner
        // only. In the reverse order, the clear would also remove the owner's access. A step that
        // returns false only logs a warning, so a failed change does not throw.
        if (!file.setReadable(false, false)) monitor.warnings.log("Failed to turn off database read permission");
        if (!file.setWritable(false, false)) monitor.warnings.log("Failed to turn off database write permission");
        if (!file.setReadable(true, true)) monitor.warnings.log("Failed to turn on database read permission for owner");
        if (!file.setWritable(true, true)) monitor.warnings.log("Failed to turn on database write permission for owner");
    }

    // extraColumns holds pairs of column name and the SQL that adds the column when it is missing
    public static void verifyTableColumns(Monitor monitor, SQLiteDatabase database, String table, String createSql, String requiredCols, String[] extraColumns) {
        // Makes sure the table exists and checks its columns against requiredCols and
        // extraColumns. It creates the table or adds missing optional columns when needed.
        if (monitor == null) throw new IllegalArgumentException("Monitor must not be null");
        int i = 0;
        boolean tableExists;
        Cursor query = null;
        try {
            // A matching row in SQLITE_MASTER means the table exists. A SQLiteException here is
            // logged and treated as "absent", so createSql runs. Any other throwable closes the
            // cursor and propagates.
            query = database.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{table}, null, null, null);
            tableExists = query.moveToFirst();
            query.close();
        } catch (SQLiteException e) {
            tableExists = false;
            monitor.warnings.logWithArgs("Error querying for table", table, e);
            if (query != null) query.close();
        } catch (Throwable t) {
            if (query != null) query.close();
            throw t;
        }

        if (!tableExists) database.execSQL(createSql);
        try {
            Set<String> columnNames = getColumnNames(database, table);
            // requiredCols is split on commas with no trimming, so "id, name" looks for " name".
            // Each required name is removed from the set. A missing name throws, and so does a
            // duplicate in the list: "id,id" fails on the second "id".
            String[] split = requiredCols.split(",");
            for (String column : split) if (!columnNames.remove(column)) {
                // The 35 is the length of "Table " (6) plus " is missing required column: " (29).
                StringBuilder sb = new StringBuilder(column.length() + 35 + table.length());
                sb.append("Table ");
                sb.append(table);
                sb.append(" is missing required column: ");
                sb.append(column);
                throw new SQLiteException(sb.toString());
            }

            if (extraColumns != null) {
                // Reads pairs: index i is a column name and i + 1 is the SQL run when that column
                // is missing. i steps 0, 2, 4 and so on, so the array needs an even length.
                while (i < extraColumns.length) {
                    if (!columnNames.remove(extraColumns[i]))
                        database.execSQL(extraColumns[i + 1]);
                    i += 2;
                }
            }

            // Whatever remains after removing the required and extra names only draws a warning.
            // For example, columns {id, name, extra} with requiredCols "id,name" leave {extra}.
            if (!columnNames.isEmpty()) monitor.warnings.logWithArgs("Table has extra columns. table, columns", table, TextUtils.join(", ", columnNames));
        } catch (SQLiteException e) {
            monitor.errors.logWithArg("Failed to verify columns on table that was just created", table);
            throw e;
        }
    }
}
