/*
 * Joins three strings in order through one StringBuilder presized to capacity; the capacity sets
 * only the starting size, never the result's length.
 */
package app.utils;

public final class StringJoin {
    /**
     * Joins three strings into a builder of the given starting capacity.
     */
    public static String join(int capacity, String str1, String str2, String str3) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }
}
