/*
 * Represents a native crash report stored as a directory of files, reported as type 2. With no
 * single report file, it returns null for the name, the report file and the custom keys, and its
 * id is the directory name itself, with no extension to strip. remove deletes each entry listed in
 * the directory and then the directory.
 */
package app.crash;

import android.util.Log;

import java.io.File;
import java.util.Map;

public class NativeReport implements CrashReport {
    public final File file;

    public NativeReport(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getIdWithoutExtension() {
        return this.file.getName();
    }

    @Override
    public File getReportFile() {
        return null;
    }

    @Override
    public int getReportType() {
        return 2;
    }

    @Override
    public File[] getFiles() {
        return this.file.listFiles();
    }

    @Override
    public Map<String, String> getCustomKeys() {
        return null;
    }

    @Override
    public void remove() {
        // Entries are deleted first because File.delete removes a directory only when it is empty.
        for (File file : getFiles()) {
            StringBuilder a = new StringBuilder("Removing native report file at ");
            a.append(file.getPath());
            String string = a.toString();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", string, null);
            }
            file.delete();
        }
        StringBuilder a2 = new StringBuilder("Removing native report directory at ");
        a2.append(this.file);
        String string2 = a2.toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", string2, null);
        }
        this.file.delete();
    }
}
