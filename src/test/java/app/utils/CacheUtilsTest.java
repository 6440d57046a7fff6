package app.utils;

import static app.utils.CacheUtils.*;
import static org.junit.Assert.*;

import android.database.sqlite.*;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import encoding.*;
import input.CharStream;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.*;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import json.*;
import mapping.*;
import monitoring.Monitor;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import tasks.Task;
import values.*;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String show(JsonElement e) {
        if (e instanceof JsonObject) return ((JsonObject) e).content.entrySet().stream().map(x -> x.getKey() + ":" + show(x.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (e instanceof JsonArray) return ((JsonArray) e).elements.stream().map(CacheUtilsTest::show).collect(Collectors.joining(",", "[", "]"));
        if (e instanceof JsonString) return "'" + ((JsonString) e).value + "'";
        return e instanceof JsonNumber ? ((JsonNumber) e).value.toString() : e.getClass().getSimpleName();
    }

    @Test
    public void readsJsonTextAndTurnsValuesIntoJson() {
        JsonObject o = parseJsonObject(new CharStream(
                "{\"a\" : [1, -2.5e1, 0.5E-1, {}, []],\"s\":\"x\\n\\\"\\u0041\", \"o\":{\"t\":true,\"f\":false,\"n\":null},\"d\":1,\"d\":2}"));
        assertEquals("{a:[1,-25.0,0.05,{},[]],s:'x\n\"A',o:{t:JsonTrue,f:JsonFalse,n:JsonNull},d:2}", show(o));
        for (String bad : new String[]{"{\"a\":1,}", "{a:1}", "{\"a\":1.}", "{\"a\":1 \"b\":2}"}) {
            String message = assertThrows(bad, IllegalArgumentException.class, () -> parseJsonObject(new CharStream(bad))).getMessage();
            assertTrue(message, message.startsWith("Expected one of"));
        }

        assertEquals("[7,'s','c',JsonNull,JsonTrue,JsonFalse,[2],{k:3}]", show(toJsonValue(Arrays.asList(7, "s", 'c', null, true, false, new Object[]{2L}, Map.of("k", 3)))));
        assertTrue(assertThrows(MapEncodingException.class, () -> toJsonValue(Map.of(1, "x"))).getCause() instanceof NonStringKeyException);
        assertTrue(assertThrows(ArrayEncodingException.class, () -> toJsonValue(new Object[]{new int[0]})).getCause() instanceof UnsupportedValueException);
        Throwable nested = assertThrows(IterableEncodingException.class, () -> toJsonValue(List.of(List.of(new Object()))));
        assertTrue(nested.getCause().getCause() instanceof UnsupportedValueException);
    }

    @Test
    public void awaitsATaskResult() throws Exception {
        Task<String> done = new Task<>(), later = new Task<>(), failing = new Task<>();
        done.setResult("now");
        assertEquals("now", awaitTaskResult(done));
        IOException boom = new IOException("boom");
        new Thread(() -> {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            later.setResult("later");
            failing.setException(boom);
        }).start();
        assertEquals("later", awaitTaskResult(later));
        assertSame(boom, assertThrows(ExecutionException.class, () -> awaitTaskResult(failing)).getCause());
    }

    @Test
    public void verifiesTableColumnsAndRestrictsTheFile() throws Exception {
        File file = new File(tmp.getRoot(), "m.db");
        SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
        Monitor monitor = new Monitor();
        verifyTableColumns(monitor, created, "events", "CREATE TABLE events (id INTEGER, name TEXT, old TEXT, stale TEXT)", "id,name",
                new String[]{"size", "ALTER TABLE events ADD COLUMN size INTEGER", "old", "never run"});
        assertTrue(ShadowLog.getLogsForTag("Monitor").stream().anyMatch(l -> l.msg.equals("Table has extra columns. table, columns: events, stale")));
        created.close(); // a fresh connection: a cached "SELECT *" keeps the columns it was prepared with
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        assertEquals(Set.of("id", "name", "old", "stale", "size"), getColumnNames(db, "events"));
        assertEquals("Table events is missing required column: missing",
                assertThrows(SQLiteException.class, () -> verifyTableColumns(monitor, db, "events", "", "id,missing", null)).getMessage());

        restrictDatabaseFilePermissions(monitor, db);
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(file.toPath()));
        db.close();
    }

    @Test
    public void sizesBitmapsAndPicksConfigs() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Config.RGB_565);
        assertEquals(10000, getBitmapSize(bitmap));
        assertEquals(Config.RGB_565, safeConfig(bitmap));
        assertTrue(isHardwareConfig(Config.HARDWARE) && !isHardwareConfig(Config.ARGB_8888));
        assertEquals(List.of(Config.ARGB_8888, Config.ARGB_8888, Config.RGB_565), Arrays.asList(toNonHardwareConfig(Config.HARDWARE),
                toNonHardwareConfig(null), toNonHardwareConfig(Config.RGB_565)));
        bitmap.recycle();
        assertTrue(assertThrows(IllegalStateException.class, () -> getBitmapSize(bitmap)).getMessage().startsWith("Cannot obtain size for recycled"));
    }
}
