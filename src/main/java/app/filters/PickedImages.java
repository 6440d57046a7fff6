/*
 * A title and a list of image URIs, both mutable and both starting empty.
 */
package app.filters;

import android.net.Uri;

import java.util.ArrayList;

public final class PickedImages {
    public String title = "";
    public ArrayList<Uri> uris = new ArrayList<>();
}
