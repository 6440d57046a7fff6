/*
 * Single-field value holding the string regular, with equality, hash and text on that field; the
 * constructor checks it with Checks.requireParameter, and a null still hashes to 0.
 */
package app.filters;

import intrinsics.Checks;

public final class UrlsBlock {
    public final String regular;

    public UrlsBlock(String regular) {
        Checks.requireParameter(regular, "regular");
        
        this.regular = regular;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UrlsBlock)) return false;
        UrlsBlock that = (UrlsBlock)other;
        
        if (!Checks.areEqual(regular, that.regular)) return false;
    
        return true;
    }

    @Override
    public int hashCode() {
        return regular != null ? regular.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("UrlsBlock(regular=").append(regular).append(")").toString();
    }
}
