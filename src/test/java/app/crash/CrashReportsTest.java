package app.crash;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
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
        assertEquals("session.1.cls", report.getName());
        assertEquals("session.1", report.getIdWithoutExtension());
        assertEquals(1, report.getReportType());
        assertArrayEquals(new File[]{file}, report.getFiles());
        assertEquals(Map.of("user", "u1"), report.getCustomKeys());
        assertThrows(UnsupportedOperationException.class, () -> report.getCustomKeys().put("k", "v"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new FileReport(tmp.newFile("nodot"), keys).getIdWithoutExtension());
        report.remove();
        assertFalse(file.exists());

        File dir = tmp.newFolder("native_7");
        assertTrue(new File(dir, "minidump").createNewFile() && new File(dir, "metadata").createNewFile());
        CrashReport nativeReport = new NativeReport(dir);
        assertEquals("native_7", nativeReport.getIdWithoutExtension());
        assertEquals(2, nativeReport.getReportType());
        assertEquals(2, nativeReport.getFiles().length);
        assertNull(nativeReport.getReportFile());
        nativeReport.remove();
        assertFalse(dir.exists());
    }
}
