/*
 * Checks static helpers from CacheUtils, DebugUtils and a few other classes: a JSON reader and
 * value encoder, a blocking wait on a task, SQLite column checks and file permission tightening,
 * bitmap size and config helpers, small debug utilities and the number lexer. show() prints a
 * parsed JSON tree compactly, so one assertEquals checks structure and values together. end() runs
 * a single lexer step and reports where the stream stopped. Robolectric supplies SQLite, bitmaps,
 * Uri and the captured log, and the temporary folder holds the database file.
 */
package app.utils;

import static app.utils.CacheUtils.*;
import static app.utils.DebugUtils.*;
import static java.util.stream.Collectors.joining;
import static org.junit.Assert.*;

import android.database.sqlite.*;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import encoding.*;
import input.CharStream;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.*;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import json.*;
import kotlin.coroutines.*;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.DispatchedContinuation;
import mapping.*;
import monitoring.Monitor;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import parser.NumberLexer;
import tasks.Task;
import values.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Objects print as key:value pairs in the map's iteration order, arrays in brackets, strings
     * in single quotes with no escaping, numbers by their toString and anything else by simple
     * class name, so true prints as JsonTrue.
     */
    private static String show(JsonElement e) {
        if (e instanceof JsonObject) return ((JsonObject) e).content.entrySet().stream().map(x -> x.getKey() + ":" + show(x.getValue())).collect(joining(",", "{", "}"));
        if (e instanceof JsonArray) return ((JsonArray) e).elements.stream().map(UtilsTest::show).collect(joining(",", "[", "]"));
        if (e instanceof JsonString) return "'" + ((JsonString) e).value + "'";
        return e instanceof JsonNumber ? ((JsonNumber) e).value.toString() : e.getClass().getSimpleName();
    }

    @Test
    public void readsJsonTextAndTurnsValuesIntoJson() {
        // The text mixes spaces around a colon, exponent and fraction forms, three escapes and a
        // repeated key "d".
        JsonObject o = parseJsonObject(new CharStream(
                "{\"a\" : [1, -2.5e1, 0.5E-1, {}, []],\"s\":\"x\\n\\\"\\u0041\", \"o\":{\"t\":true,\"f\":false,\"n\":null},\"d\":1,\"d\":2}"));
        // 1 stays 1 while -2.5e1 and 0.5E-1 become -25.0 and 0.05, the escapes decode to a
        // newline, a quote and A, keys keep input order, and the repeated d keeps only its last
        // value, 2.
        assertEquals("{a:[1,-25.0,0.05,{},[]],s:'x\n\"A',o:{t:JsonTrue,f:JsonFalse,n:JsonNull},d:2}", show(o));
        // Rejected in turn: a trailing comma, an unquoted key, a dot with no digits after it and a
        // missing comma between members.
        for (String bad : new String[]{"{\"a\":1,}", "{a:1}", "{\"a\":1.}", "{\"a\":1 \"b\":2}"}) {
            String message = assertThrows(bad, IllegalArgumentException.class, () -> parseJsonObject(new CharStream(bad))).getMessage();
            assertTrue(message, message.startsWith("Expected one of"));
        }

        // A Character becomes a string, null becomes JsonNull, a nested Object[] holding a Long
        // becomes an array and a Map becomes an object.
        assertEquals("[7,'s','c',JsonNull,JsonTrue,JsonFalse,[2],{k:3}]", show(toJsonValue(Arrays.asList(7, "s", 'c', null, true, false, new Object[]{2L}, Map.of("k", 3)))));
        // The outer exception names the kind of container being encoded and its cause gives the
        // reason, here an Integer map key.
        assertTrue(assertThrows(MapEncodingException.class, () -> toJsonValue(Map.of(1, "x"))).getCause() instanceof NonStringKeyException);
        // A primitive int array is not among the values the encoder accepts, so encoding the array
        // around it fails.
        assertTrue(assertThrows(ArrayEncodingException.class, () -> toJsonValue(new Object[]{new int[0]})).getCause() instanceof UnsupportedValueException);
        assertTrue(assertThrows(IterableEncodingException.class, () -> toJsonValue(Set.of(new Object()))).getCause() instanceof UnsupportedValueException);
    }

    @Test
    public void awaitsATaskResult() throws Exception {
        Task<String> done = new Task<>(), later = new Task<>(), failing = new Task<>();
        done.setResult("now");
        assertEquals("now", awaitTaskResult(done));
        IOException boom = new IOException("boom");
        // Both tasks are completed from another thread after about 100 ms, so the awaits below
        // must block until then.
        new Thread(() -> {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            later.setResult("later");
            failing.setException(boom);
        }).start();
        assertEquals("later", awaitTaskResult(later));
        // A failed task surfaces as ExecutionException carrying the very same exception as its
        // cause.
        assertSame(boom, assertThrows(ExecutionException.class, () -> awaitTaskResult(failing)).getCause());
    }

    @Test
    public void verifiesTableColumnsAndRestrictsTheFile() throws Exception {
        File file = new File(tmp.getRoot(), "m.db");
        SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
        Monitor monitor = new Monitor();
        // The table has id, name, old and stale; required are id and name, and the pairs map an
        // optional column to the statement that adds it. size is absent so its ALTER runs, old
        // exists so its invalid statement is never executed, and only stale is reported as extra.
        verifyTableColumns(monitor, created, "events", "CREATE TABLE events (id INTEGER, name TEXT, old TEXT, stale TEXT)", "id,name",
                new String[]{"size", "ALTER TABLE events ADD COLUMN size INTEGER", "old", "never run"});
        assertTrue(ShadowLog.getLogsForTag("Monitor").stream().anyMatch(l -> l.msg.equals("Table has extra columns. table, columns: events, stale")));
        created.close(); // a fresh connection: a cached "SELECT *" keeps the columns it was prepared with
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        assertEquals(Set.of("id", "name", "old", "stale", "size"), getColumnNames(db, "events"));
        // A required column that the table lacks throws SQLiteException naming the table and the
        // column.
        assertEquals("Table events is missing required column: missing",
                assertThrows(SQLiteException.class, () -> verifyTableColumns(monitor, db, "events", "", "id,missing", null)).getMessage());

        // The database file ends up readable and writable by its owner only.
        restrictDatabaseFilePermissions(monitor, db);
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(file.toPath()));
        db.close();
    }

    @Test
    public void sizesBitmapsAndPicksConfigs() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Config.RGB_565);
        // RGB_565 takes two bytes per pixel, so 100 by 50 pixels gives 10000.
        assertEquals(10000, getBitmapSize(bitmap));
        assertEquals(Config.RGB_565, safeConfig(bitmap));
        assertTrue(isHardwareConfig(Config.HARDWARE) && !isHardwareConfig(Config.ARGB_8888));
        // HARDWARE and null both map to ARGB_8888, and any other config is kept.
        assertEquals(List.of(Config.ARGB_8888, Config.ARGB_8888, Config.RGB_565), Arrays.asList(toNonHardwareConfig(Config.HARDWARE),
                toNonHardwareConfig(null), toNonHardwareConfig(Config.RGB_565)));
        bitmap.recycle();
        // A recycled bitmap has no size to report, so the call throws.
        assertTrue(assertThrows(IllegalStateException.class, () -> getBitmapSize(bitmap)).getMessage().startsWith("Cannot obtain size for recycled"));
    }

    // A continuation named by its toString; a null name makes toString throw.
    public static class Step implements Continuation<Object> {
        final String name;
        public Step(String name) { this.name = name; }
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { }
        @Override public String toString() { return name.toString(); }
    }

    @Test
    public void debugHelpersNumberLexerAndStringOutlines() {
        assertEquals(16, checkRadix(16));
        // Valid radixes run from 2 to 36.
        assertEquals("radix 37 was not in valid range 2..36", assertThrows(IllegalArgumentException.class, () -> checkRadix(37)).getMessage());
        assertTrue(charEquals('a', 'A', true) && !charEquals('a', 'A', false) && isWhitespace('\u00A0') && !isWhitespace('x'));
        Object[] array = arrayOfUninitializedElements(4);
        array[1] = array[2] = array[3] = "x";
        // The range end is exclusive: indices 1 and 2 are cleared and index 3 keeps "x".
        resetRange(array, 1, 3);
        assertArrayEquals(new Object[]{null, null, null, "x"}, array);
        Step step = new Step("step");
        // The debug string is toString followed by @ and the hex address.
        assertEquals("step@" + getHexAddress(step), toDebugString(step));
        // When toString throws, the class name takes its place.
        assertTrue(toDebugString(new Step(null)).startsWith(Step.class.getName() + "@"));
        // A DispatchedContinuation shows its dispatcher and the debug string of the continuation
        // it wraps.
        assertTrue(toDebugString(new DispatchedContinuation<>(Dispatchers.getUnconfined(), step)).startsWith("DispatchedContinuation[Dispatchers.Unconfined, step@"));
        assertEquals("null key in entry: null=null", assertThrows(NullPointerException.class, () -> checkEntryNotNull(null, null)).getMessage());
        assertEquals("null value in entry: a=null", assertThrows(NullPointerException.class, () -> checkEntryNotNull("a", null)).getMessage());

        // The comma at index 7 ends "12.5e+3", so the step stops there with the whole number
        // consumed.
        assertEquals(7, end("12.5e+3,", NumberLexer::parseNumberTail));
        assertEquals(4, end("0E-1]", NumberLexer::parseDotOrExponent));
        // After e and +, the x at index 2 is neither a digit nor a sign.
        assertEquals("Expected one of [0, 1, 2, 3, 4, 5, 6, 7, 8, 9, +, -] but found 'x' at position 2",
                assertThrows(IllegalArgumentException.class, () -> end("e+x", NumberLexer::parseExponent)).getMessage());
        assertEquals(2, end("e+-1", NumberLexer::parseExponent)); // one sign only: the second ends the number
        // A dot must be followed by a digit, so "1.e5" is rejected.
        assertThrows(IllegalArgumentException.class, () -> end("1.e5", NumberLexer::parseNumberTail));
        assertEquals("w100h20", StringBuilders.buildString(1, "w", 100, "h", 20));
        assertEquals("at content://media/1", UriStrings.concatWithUri("at ", Uri.parse("content://media/1")));
    }

    /**
     * Starts a fresh stream at position 0, runs the step once and returns the index of the first
     * character it did not consume.
     */
    private static int end(String text, Consumer<CharStream> step) {
        CharStream stream = new CharStream(text);
        step.accept(stream);
        return stream.position;
    }
}
