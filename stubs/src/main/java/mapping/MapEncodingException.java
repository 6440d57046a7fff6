// Stands in for the JSON library's error for a map entry that can't become JSON (library not served).
package mapping;

import java.util.Map;

public class MapEncodingException extends RuntimeException {
    public MapEncodingException(Map source, Throwable cause) {
        super("Could not turn a map of " + source.size() + " entries into JSON", cause);
    }
}
