// Stands in for the compiler's outlined StringBuilder start that the decompiled code calls.
package android.support.v4.media;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder withPrefix(String text) {
        return new StringBuilder(text);
    }
}
