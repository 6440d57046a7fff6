package app.crash;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileAndNativeReportsDescribeAndRemoveThemselves() throws Exception {
        File file = tmp.newFile("session.1.cls");
        Map<String, String> keys = new HashMap<>(Map.of("user", "u1"));
        CrashReport report = new FileReport(file, keys);
        keys.put("late", "x");
        assertEquals(List.of("session.1.cls", "session.1", 1), List.of(report.getName(), report.getIdWithoutExtension(), report.getReportType()));
        assertArrayEquals(new File[]{file}, report.getFiles());
        assertEquals(Map.of("user", "u1"), report.getCustomKeys());
        assertThrows(UnsupportedOperationException.class, () -> report.getCustomKeys().put("k", "v"));
        report.remove();
        assertFalse(file.exists());

        File dir = tmp.newFolder("native_7");
        assertTrue(new File(dir, "minidump").createNewFile() && new File(dir, "metadata").createNewFile());
        CrashReport nativeReport = new NativeReport(dir);
        assertEquals(List.of("native_7", 2, 2), List.of(nativeReport.getIdWithoutExtension(), nativeReport.getReportType(), nativeReport.getFiles().length));
        nativeReport.remove();
        assertFalse(dir.exists());
    }
}
