/*
 * Joins two string-number pairs in order. For example, ("w=", 3, ", h=", 4) gives "w=3, h=4".
 */
package app.utils;

public final class StringBuilders {
    public static String buildString(int capacity, String str1, int num1, String str2, int num2) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(str1);
        sb.append(num1);
        sb.append(str2);
        sb.append(num2);
        return sb.toString();
    }
}
