// Stands in for the ads SDK's bundled HTTP client error (shrunk name; not served).
package e5;

public class o9_2 extends Exception {
    public o9_2(String message) {
        super(message);
    }
}
