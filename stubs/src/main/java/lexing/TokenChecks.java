// Stands in for the JSON library's single-character check (library not served).
package lexing;

import input.CharStream;
import parsing.ParseErrors;

public final class TokenChecks {
    private TokenChecks() {
    }

    public static void expect(CharStream input, char actual, char expected) {
        if (actual != expected) ParseErrors.failUnexpected(input, actual, new Character[]{expected});
    }
}
