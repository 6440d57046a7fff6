/*
 * Builder capacity: a string's length plus extra room; a null string throws.
 */
package app.utils;

public final class Lengths {
    /**
     * The length of str plus extra, used as a builder capacity.
     */
    public static int plus(String str, int extra) {
        return str.length() + extra;
    }
}
