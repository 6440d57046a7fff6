// Stands in for the app-measurement flag registry (shrunk name; not served): flag t0.
package o5;

public final class p_2 {
    public static final p_2 t0 = new p_2();
}
