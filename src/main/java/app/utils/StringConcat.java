/*
 * Concatenates two strings through one presized StringBuilder; a null string is appended as the
 * text null.
 */
package app.utils;

public final class StringConcat {
    /**
     * Joins two strings into a builder of the given starting capacity.
     */
    public static String concat(int capacity, String str1, String str2) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }
}
