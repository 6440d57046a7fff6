// Stands in for DataTransport's schedule callback (shrunk name) that MessageDispatcher implements.
package p3;

public interface h_2 {
    void c(Exception error);
}
