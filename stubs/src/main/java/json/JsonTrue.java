// Stands in for the JSON library's true literal (library not served).
package json;

public final class JsonTrue implements JsonElement {
    public static final JsonTrue INSTANCE = new JsonTrue();

    private JsonTrue() {
    }
}
