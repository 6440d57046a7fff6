// Stands in for the JSON library's error for a map key that is not a string (library not served).
package values;

public class NonStringKeyException extends RuntimeException {
    public NonStringKeyException(Object key) {
        super("JSON keys must be strings, found: " + key);
    }
}
