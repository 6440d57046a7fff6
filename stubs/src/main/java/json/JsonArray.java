// Stands in for the JSON library's array value (library not served).
package json;

import java.util.ArrayList;
import java.util.List;

public class JsonArray implements JsonElement {
    public final List<JsonElement> elements = new ArrayList<>();
}
