// Stands in for the compiler's outlined "append two strings and finish" that the decompiled code calls.
package text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
