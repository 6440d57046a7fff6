// Stands in for DataTransport's synchronization guard (shrunk name), for its critical-section
// interface that MessageDispatcher implements.
package y3;

public final class b_2 {
    public interface a_2 {
        Object l();
    }
}
