// Stands in for the JSON library's error for an iterable element that can't become JSON (library not served).
package mapping;

public class IterableEncodingException extends RuntimeException {
    public IterableEncodingException(Iterable source, Throwable cause) {
        super("Could not turn " + source.getClass().getName() + " into JSON", cause);
    }
}
