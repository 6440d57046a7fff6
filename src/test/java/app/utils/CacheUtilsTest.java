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

    private static Object num(JsonElement e) {
        return ((JsonNumber) e).value;
    }

    @Test
    public void readsJsonTextAndTurnsValuesIntoJson() {
        JsonObject o = parseJsonObject(new CharStream(
                "{\"a\" : [1, -2.5e1, 0.5E-1, {}, []],\"s\":\"x\\n\\\"\\u0041\", \"o\":{\"t\":true,\"f\":false,\"n\":null},\"d\":1,\"d\":2}"));
        List<JsonElement> a = ((JsonArray) o.content.get("a")).elements;
        assertEquals(List.of(1L, -25.0, 0.05, 2L), List.of(num(a.get(0)), num(a.get(1)), num(a.get(2)), num(o.content.get("d"))));
        assertTrue(((JsonObject) a.get(3)).content.isEmpty() && ((JsonArray) a.get(4)).elements.isEmpty());
        assertEquals("x\n\"A", ((JsonString) o.content.get("s")).value);
        assertEquals(List.of(JsonTrue.INSTANCE, JsonFalse.INSTANCE, JsonNull.INSTANCE), new ArrayList<>(((JsonObject) o.content.get("o")).content.values()));
        for (String bad : new String[]{"{\"a\":1,}", "{a:1}", "{\"a\":1.}", "{\"a\":1 \"b\":2}"}) {
            String message = assertThrows(bad, IllegalArgumentException.class, () -> parseJsonObject(new CharStream(bad))).getMessage();
            assertTrue(message, message.startsWith("Expected one of"));
        }

        List<JsonElement> v = ((JsonArray) toJsonValue(Arrays.asList(7, "s", 'c', null, true, false, new Object[]{2L}, Map.of("k", 3)))).elements;
        assertEquals(List.of(7, "s", "c"), List.of(num(v.get(0)), ((JsonString) v.get(1)).value, ((JsonString) v.get(2)).value));
        assertEquals(List.of(JsonNull.INSTANCE, JsonTrue.INSTANCE, JsonFalse.INSTANCE), v.subList(3, 6));
        assertEquals(List.of(2L, 3), List.of(num(((JsonArray) v.get(6)).elements.get(0)), num(((JsonObject) v.get(7)).content.get("k"))));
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
        SQLiteException e = assertThrows(SQLiteException.class, () -> verifyTableColumns(monitor, db, "events", "unused", "id,missing", null));
        assertEquals("Table events is missing required column: missing", e.getMessage());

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
        String message = assertThrows(IllegalStateException.class, () -> getBitmapSize(bitmap)).getMessage();
        assertTrue(message, message.startsWith("Cannot obtain size for recycled bitmap"));
    }
}
