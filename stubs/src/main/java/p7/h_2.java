// Stands in for a Firebase Crashlytics report transform (shrunk name; Crashlytics is not served).
package p7;

public class h_2 {
}
