// Stands in for the JSON library's error for an array element that can't become JSON (library not served).
package encoding;

public class ArrayEncodingException extends RuntimeException {
    public ArrayEncodingException(Object[] source, Throwable cause) {
        super("Could not turn an array of " + source.length + " elements into JSON", cause);
    }
}
