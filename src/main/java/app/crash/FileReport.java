/*
 * Represents one crash report stored as a single file, reported as type 1, together with its own
 * copy of the custom keys. The name, the id and the file array all come from that one File, and
 * remove deletes it after writing a debug-level log line when that level is enabled for the tag.
 */
package app.crash;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileReport implements CrashReport {
    public final File file;
    public final File[] files;

    public FileReport(File file, Map<String, String> map) {
        this.file = file;
        this.files = new File[]{file};
        // Copies the entries, so later changes to the caller's map do not show up in this report.
        this.customKeys = new HashMap<>(map);
    }

    public final Map<String, String> customKeys;

    @Override // app.crash.CrashReport
    public String getName() {
        return this.file.getName();
    }

    @Override // app.crash.CrashReport
    public String getIdWithoutExtension() {
        String name = getName();
        // Cuts the name at its last '.' (char 46), so "abc.cls" gives "abc"; a name with no dot
        // makes lastIndexOf return -1 and substring throw.
        return name.substring(0, name.lastIndexOf(46));
    }

    @Override // app.crash.CrashReport
    public File getReportFile() {
        return this.file;
    }

    @Override // app.crash.CrashReport
    public int getReportType() {
        return 1;
    }

    @Override // app.crash.CrashReport
    public File[] getFiles() {
        return this.files;
    }

    @Override // app.crash.CrashReport
    public Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(this.customKeys);
    }

    @Override // app.crash.CrashReport
    public void remove() {
        StringBuilder a = new StringBuilder("Removing report at ");
        a.append(this.file.getPath());
        String string = a.toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", string, null);
        }
        this.file.delete();
    }
}
