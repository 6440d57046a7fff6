/*
 * Holds a filter number, an image view and a loaded flag, with equality, hash and text built from
 * all three public, mutable fields.
 */
package app.filters;

import android.widget.ImageView;

import intrinsics.Checks;

public final class FilterCancellation {
    public int filter;
    public ImageView image;
    public boolean loaded;

    public FilterCancellation(int filter, ImageView image) {
        // Passing mask 4 here always makes loaded start false.
        this(filter, image, false, 4);
    }

    public FilterCancellation(int filter, ImageView image, boolean loaded, int mask) {
        
        // Bit 4 of mask forces loaded to false whatever was passed, e.g. loaded true with mask 4
        // gives false, and with mask 0 stays true.
        boolean initLoaded = ((mask & 4) != 0 ? false : loaded);

        this.filter = filter;
        this.image = image;
        this.loaded = initLoaded;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FilterCancellation)) return false;
        FilterCancellation that = (FilterCancellation)other;
        
        if (filter != that.filter) return false;
        if (!Checks.areEqual(image, that.image)) return false;
        if (loaded != that.loaded) return false;
    
        return true;
    }

    @Override
    public int hashCode() {
        // Changing a field after the object is stored in a hash-based set or map changes its hash
        // and can make it unfindable there.
        int result = Integer.hashCode(filter);
        result = (result * 31) + (image != null ? image.hashCode() : 0);
        result = (result * 31) + (loaded ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FilterCancellation(filter=");
        builder.append(filter).append(", ");
        builder.append("image=").append(image).append(", ");
        builder.append("loaded=").append(loaded);
        return builder.append(")").toString();
    }
}
