/*
 * Tests helpers from AsyncFileUtilsKt and two crash report classes. The helpers cover preparing
 * and deleting files and folders in a temporary folder, computing capacities, converting
 * collections, wrapping executors, and boxing coroutine results. FileReport and NativeReport are
 * checked as they describe and then delete their files.
 */
package util;

import static org.junit.Assert.*;
import static util.AsyncFileUtilsKt.*;

import app.crash.*;
import com.google.android.gms.internal.ads.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.RejectedExecutionException;
import kotlin.*;
import kotlin.coroutines.*;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.*;
import kotlinx.coroutines.internal.ScopeCoroutine;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncFileUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handlesFilesCollectionsAndExecutors() throws Exception {
        File root = tmp.newFolder();
        File plain = new File(root, "cache");
        plain.createNewFile();
        // With false the existing plain file is left as it is. With true it is replaced by a
        // directory of the same name.
        assertTrue(!prepareDirectory(plain, false).isDirectory() && prepareDirectory(plain, true).isDirectory());
        File nested = createNestedFile("sub", "a.bin", root);
        // The nested file lands in a new "sub" folder. An empty folder name yields null.
        assertTrue(nested.getParentFile().equals(new File(root, "sub")) && createNestedFile("", "a.bin", root) == null);
        // writeFile reports a missing parent folder by returning false rather than throwing.
        assertTrue(writeFile(nested, new byte[]{1, 2}) && !writeFile(new File(root, "missing/x"), new byte[1]));
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(nested.toPath()));
        assertTrue(deleteRecursively(root) && !root.exists());

        // The values pinned here: -1 stays -1, 2 becomes 3, 12 becomes 17, and 1 << 30 becomes
        // Integer.MAX_VALUE.
        assertArrayEquals(new int[]{-1, 3, 17, Integer.MAX_VALUE}, new int[]{nextCapacity(-1), nextCapacity(2), nextCapacity(12), nextCapacity(1 << 30)});
        // Only the first entry of the sorted map, "a", is kept.
        assertEquals(Map.of("a", 1), toSingletonMap(new TreeMap<>(Map.of("a", 1, "b", 2))));
        assertEquals("at index 3", assertThrows(NullPointerException.class, () -> requireNonNullAt(null, 3)).getMessage());

        m7_2<Object> future = new m7_2<>();
        // x7_2.INSTANCE comes back as the same object, not wrapped.
        assertSame(x7_2.INSTANCE, wrapExecutor(x7_2.INSTANCE, future));
        // A rejection inside the wrapped executor completes the future exceptionally, and execute
        // itself does not throw.
        wrapExecutor(command -> { throw new RejectedExecutionException("full"); }, future).execute(() -> { });
        assertTrue(future.isCompletedExceptionally());
    }

    @Test
    public void runsABlockAndBoxesItsResult() {
        Continuation<Object> caller = new app.utils.UtilsTest.Step("caller");
        // runAndResume returns the block's result unchanged. An exception from the block is
        // rethrown as the same instance.
        assertEquals("rx!", runAndResume(new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, caller), "rx", (r, c) -> r + "!"));
        IllegalStateException boom = new IllegalStateException("boom");
        assertSame(boom, assertThrows(IllegalStateException.class, () -> runAndResume(new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE, caller), "rx", (r, c) -> { throw boom; })));

        assertEquals("v", unboxResult("v", caller));
        assertEquals("v", wrapWithHandler("v", null));
        // A plain value passes through unboxResult as it is. A CompletedExceptionally becomes a
        // Result.Failure carrying the same exception.
        assertSame(boom, ((Result.Failure) unboxResult(new CompletedExceptionally(boom, false), caller)).exception);
        Function1<Throwable, Unit> handler = cause -> Unit.INSTANCE;
        // With no handler the value passes through unchanged. With a handler a success is wrapped
        // with it, and a failure result becomes CompletedExceptionally with the same cause.
        assertEquals("v", ((CompletedWithCancellation) wrapWithHandler("v", handler)).result);
        assertSame(boom, ((CompletedExceptionally) wrapWithHandler(ResultKt.createFailure(boom), handler)).cause);
    }

    @Test
    public void fileAndNativeReportsDescribeAndRemoveThemselves() throws Exception {
        File file = tmp.newFile("session.1.cls");
        Map<String, String> keys = new HashMap<>(Map.of("user", "u1"));
        CrashReport report = new FileReport(file, keys);
        // This later put is not seen by the report, so the keys were copied when it was built. The
        // copy also refuses changes.
        keys.put("late", "x");
        // The name keeps the file name. The id drops only the last extension, ".cls", and a file
        // report has type 1.
        assertEquals(List.of("session.1.cls", "session.1", 1), List.of(report.getName(), report.getIdWithoutExtension(), report.getReportType()));
        assertArrayEquals(new File[]{file}, report.getFiles());
        assertEquals(Map.of("user", "u1"), report.getCustomKeys());
        assertThrows(UnsupportedOperationException.class, () -> report.getCustomKeys().put("k", "v"));
        report.remove();
        assertFalse(file.exists());

        File dir = tmp.newFolder("native_7");
        new File(dir, "dump").createNewFile();
        new File(dir, "meta").createNewFile();
        CrashReport nativeReport = new NativeReport(dir);
        // A native report takes its directory name as its id, has type 2 and lists both files in
        // the directory.
        assertEquals(List.of("native_7", 2, 2), List.of(nativeReport.getIdWithoutExtension(), nativeReport.getReportType(), nativeReport.getFiles().length));
        nativeReport.remove();
        assertFalse(dir.exists());
    }
}
