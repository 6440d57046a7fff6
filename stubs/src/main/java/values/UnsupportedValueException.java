// Stands in for the JSON library's error for a value of a type JSON can't hold (library not served).
package values;

public class UnsupportedValueException extends RuntimeException {
    public UnsupportedValueException(Object value) {
        super("Cannot turn " + value.getClass().getName() + " into JSON: " + value);
    }
}
