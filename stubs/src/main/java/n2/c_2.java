// Stands in for Glide's cache key type (shrunk name).
package n2;

public interface c_2 {
}
