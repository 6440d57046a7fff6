// Stands in for the compiler's outlined StringBuilder start that the decompiled code calls.
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
