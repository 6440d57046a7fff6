// Stands in for the JSON library's number value (library not served).
package json;

public class JsonNumber implements JsonElement {
    public final Number value;

    public JsonNumber(Number value) {
        this.value = value;
    }
}
