// Stands in for the JSON library's false literal (library not served).
package json;

public final class JsonFalse implements JsonElement {
    public static final JsonFalse INSTANCE = new JsonFalse();

    private JsonFalse() {
    }
}
