// Stand-in for the desugar runtime's throwable helper (adds a suppressed exception).
package common;

public final class ThrowableCompat {
    public static final ThrowableCompat instance = new ThrowableCompat();

    public void addSuppressed(Throwable target, Throwable suppressed) {
        target.addSuppressed(suppressed);
    }
}
