// Stands in for Play Core's locked-store callable (shrunk name; Play Core is not served).
package u6;

public interface o0_2 {
    Object b();
}
