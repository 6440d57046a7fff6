// Stands in for the JSON library's object value (library not served).
package json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonObject implements JsonElement {
    public final Map<String, JsonElement> content = new LinkedHashMap<>();
}
