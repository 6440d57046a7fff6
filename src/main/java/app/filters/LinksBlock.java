/*
 * Single-field value holding a download location string, with equality, hash and text on that
 * field; both the text and the constructor check use the name download_location, not the field
 * name.
 */
package app.filters;

import intrinsics.Checks;

public final class LinksBlock {
    public final String downloadLocation;

    public LinksBlock(String downloadLocation) {
        Checks.requireParameter(downloadLocation, "download_location");
        
        this.downloadLocation = downloadLocation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LinksBlock)) return false;
        LinksBlock that = (LinksBlock)other;
        
        if (!Checks.areEqual(downloadLocation, that.downloadLocation)) return false;
    
        return true;
    }

    @Override
    public int hashCode() {
        // A null location hashes to 0.
        return downloadLocation != null ? downloadLocation.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("LinksBlock(download_location=").append(downloadLocation).append(")").toString();
    }
}
