/*
 * Single-field value holding the html string, with equality, hash and text on that field.
 */
package app.filters;

import intrinsics.Checks;

public final class UserLinksBlock {
    public final String html;

    public UserLinksBlock(String html) {
        // The check uses the same name, html, that toString prints.
        Checks.requireParameter(html, "html");
        
        this.html = html;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserLinksBlock)) return false;
        UserLinksBlock that = (UserLinksBlock)other;
        
        if (!Checks.areEqual(html, that.html)) return false;
    
        return true;
    }

    @Override
    public int hashCode() {
        return html != null ? html.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("UserLinksBlock(html=").append(html).append(")").toString();
    }
}
