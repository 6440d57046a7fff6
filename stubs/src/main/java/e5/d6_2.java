// Stands in for the ads SDK's bundled HTTP client error listener (shrunk name; not served).
package e5;

public interface d6_2 {
    void i(o9_2 error);
}
