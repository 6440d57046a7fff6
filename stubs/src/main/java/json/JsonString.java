// Stands in for the JSON library's string value (library not served).
package json;

public class JsonString implements JsonElement {
    public final String value;

    public JsonString(String value) {
        this.value = value;
    }
}
