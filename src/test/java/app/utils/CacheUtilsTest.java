package app.utils;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import encoding.ArrayEncodingException;
import input.CharStream;
import json.*;
import mapping.IterableEncodingException;
import mapping.MapEncodingException;
import monitoring.Monitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import tasks.Task;
import values.NonStringKeyException;
import values.UnsupportedValueException;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Object number(JsonElement e) {
        return ((JsonNumber) e).value;
    }

    @Test
    public void readsJsonTextAndTurnsValuesIntoJson() {
        JsonObject o = CacheUtils.parseJsonObject(new CharStream(
                "{\"a\" : [1, -2.5e1, 0.5E-1, {}, []],\"s\":\"x\\n\\\"\\u0041\", \"o\":{\"t\":true,\"f\":false,\"n\":null},\"d\":1,\"d\":2}"));
        List<JsonElement> a = ((JsonArray) o.content.get("a")).elements;
        assertEquals(Arrays.asList(1L, -25.0, 0.05), Arrays.asList(number(a.get(0)), number(a.get(1)), number(a.get(2))));
        assertTrue(((JsonObject) a.get(3)).content.isEmpty());
        assertTrue(((JsonArray) a.get(4)).elements.isEmpty());
        assertEquals("x\n\"A", ((JsonString) o.content.get("s")).value);
        Map<String, JsonElement> inner = ((JsonObject) o.content.get("o")).content;
        assertSame(JsonTrue.INSTANCE, inner.get("t"));
        assertSame(JsonFalse.INSTANCE, inner.get("f"));
        assertSame(JsonNull.INSTANCE, inner.get("n"));
        assertEquals(2L, number(o.content.get("d")));
        for (String bad : new String[]{"{\"a\":1,}", "{a:1}", "{\"a\":1.}", "{\"a\":-x}", "{\"a\":1 \"b\":2}", "{\"a\":[1,]}"}) {
            IllegalArgumentException e = assertThrows(bad, IllegalArgumentException.class, () -> CacheUtils.parseJsonObject(new CharStream(bad)));
            assertTrue(e.getMessage(), e.getMessage().startsWith("Expected one of"));
        }

        List<JsonElement> values = ((JsonArray) CacheUtils.toJsonValue(Arrays.asList(
                7, "s", 'c', null, true, false, new Object[]{2L}, Map.of("k", 3)))).elements;
        assertEquals(7, number(values.get(0)));
        assertEquals("s", ((JsonString) values.get(1)).value);
        assertEquals("c", ((JsonString) values.get(2)).value);
        assertEquals(Arrays.asList(JsonNull.INSTANCE, JsonTrue.INSTANCE, JsonFalse.INSTANCE), values.subList(3, 6));
        assertEquals(2L, number(((JsonArray) values.get(6)).elements.get(0)));
        assertEquals(3, number(((JsonObject) values.get(7)).content.get("k")));
        assertTrue(assertThrows(MapEncodingException.class, () -> CacheUtils.toJsonValue(Map.of(1, "x"))).getCause() instanceof NonStringKeyException);
        assertTrue(assertThrows(ArrayEncodingException.class, () -> CacheUtils.toJsonValue(new Object[]{new int[0]})).getCause() instanceof UnsupportedValueException);
        Throwable nested = assertThrows(IterableEncodingException.class, () -> CacheUtils.toJsonValue(List.of(List.of(new Object()))));
        assertTrue(nested.getCause().getCause() instanceof UnsupportedValueException);
    }

    @Test
    public void awaitsATaskResult() throws Exception {
        Task<String> done = new Task<>();
        done.setResult("now");
        assertEquals("now", CacheUtils.awaitTaskResult(done));
        Task<String> later = new Task<>();
        Task<String> failing = new Task<>();
        IOException boom = new IOException("boom");
        new Thread(() -> {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            later.setResult("later");
            failing.setException(boom);
        }).start();
        assertEquals("later", CacheUtils.awaitTaskResult(later));
        assertSame(boom, assertThrows(ExecutionException.class, () -> CacheUtils.awaitTaskResult(failing)).getCause());
    }

    @Test
    public void verifiesTableColumnsAndRestrictsTheFile() throws Exception {
        File file = new File(tmp.getRoot(), "m.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        Monitor monitor = new Monitor();
        CacheUtils.verifyTableColumns(monitor, db, "events", "CREATE TABLE events (id INTEGER, name TEXT, old TEXT, stale TEXT)", "id,name",
                new String[]{"size", "ALTER TABLE events ADD COLUMN size INTEGER", "old", "never run"});
        db.close(); // a fresh connection, as the cached "SELECT *" keeps the columns it was prepared with
        SQLiteDatabase reopened = SQLiteDatabase.openOrCreateDatabase(file, null);
        assertEquals(Set.of("id", "name", "old", "stale", "size"), CacheUtils.getColumnNames(reopened, "events"));
        assertTrue(ShadowLog.getLogsForTag("Monitor").stream().anyMatch(l -> l.msg.equals("Table has extra columns. table, columns: events, stale")));
        SQLiteException e = assertThrows(SQLiteException.class, () -> CacheUtils.verifyTableColumns(monitor, reopened, "events", "unused", "id,missing", null));
        assertEquals("Table events is missing required column: missing", e.getMessage());

        CacheUtils.restrictDatabaseFilePermissions(monitor, reopened);
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(file.toPath()));
        reopened.close();
    }

    @Test
    public void sizesBitmapsAndPicksConfigs() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.RGB_565);
        assertEquals(10000, CacheUtils.getBitmapSize(bitmap));
        assertEquals(Bitmap.Config.RGB_565, CacheUtils.safeConfig(bitmap));
        assertTrue(CacheUtils.isHardwareConfig(Bitmap.Config.HARDWARE));
        assertFalse(CacheUtils.isHardwareConfig(Bitmap.Config.ARGB_8888));
        assertEquals(Bitmap.Config.ARGB_8888, CacheUtils.toNonHardwareConfig(Bitmap.Config.HARDWARE));
        assertEquals(Bitmap.Config.ARGB_8888, CacheUtils.toNonHardwareConfig(null));
        assertEquals(Bitmap.Config.RGB_565, CacheUtils.toNonHardwareConfig(Bitmap.Config.RGB_565));
        bitmap.recycle();
        String message = assertThrows(IllegalStateException.class, () -> CacheUtils.getBitmapSize(bitmap)).getMessage();
        assertTrue(message, message.startsWith("Cannot obtain size for recycled bitmap"));
    }
}
