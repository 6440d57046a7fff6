// Stands in for an app-measurement pending runnable (shrunk name; not served).
package o5;

public class i6_2 implements Runnable {
    @Override
    public void run() {
    }
}
