// Stands in for the JSON library's null literal (library not served).
package json;

public final class JsonNull implements JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }
}
