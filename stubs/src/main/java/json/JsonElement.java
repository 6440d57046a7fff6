// Stands in for the JSON library's value type (library not served): the supertype of the six values.
package json;

public interface JsonElement {
}
