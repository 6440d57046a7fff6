// Stands in for the Firebase Crashlytics report sender (shrunk name; Crashlytics is not served):
// its static transform.
package w7;

public final class b_2 {
    public static final p7.h_2 b = new p7.h_2();
}
