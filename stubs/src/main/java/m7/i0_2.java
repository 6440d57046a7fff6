// Stands in for a Firebase Crashlytics report (shrunk name; Crashlytics is not served).
package m7;

public class i0_2 {
}
