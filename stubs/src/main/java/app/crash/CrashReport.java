// Stands in for Firebase Crashlytics' report interface (Crashlytics is not served): what a stored
// crash report tells about itself. Type 1 is a report in one file, 2 a native report directory.
package app.crash;

import java.io.File;
import java.util.Map;

public interface CrashReport {
    String getName();

    String getIdWithoutExtension();

    File getReportFile();

    int getReportType();

    File[] getFiles();

    Map<String, String> getCustomKeys();

    void remove();
}
