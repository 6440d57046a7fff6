// Stands in for the JSON library's "expected one of" parse error (library not served).
package parsing;

import input.CharStream;

import java.util.Arrays;

public final class ParseErrors {
    private ParseErrors() {
    }

    public static void failUnexpected(CharStream input, char found, Character[] expected) {
        throw new IllegalArgumentException("Expected one of " + Arrays.toString(expected) + " but found '" + found + "' at position " + input.position);
    }
}
