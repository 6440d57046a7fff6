/*
 * Appends a Uri's string form to a prefix; a null Uri appends "null".
 */
package app.utils;

import android.net.Uri;

public final class UriStrings {

    public static String concatWithUri(String str, Uri uri) {
        return str + uri;
    }
}
