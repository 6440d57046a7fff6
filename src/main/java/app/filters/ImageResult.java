/*
 * Value holding an image's id, pixel width and height, and nested url, link and user blocks, with
 * equality, hash and text built from all six final fields; the nested blocks contribute through
 * their own equals, hashCode and toString.
 */
package app.filters;

import intrinsics.Checks;

public final class ImageResult {
    public final String id;
    public final int width;
    public final int height;
    public final UrlsBlock urls;
    public final LinksBlock links;
    public final UserBlock user;

    public ImageResult(String id, int width, int height, UrlsBlock urls, LinksBlock links, UserBlock user) {
        // Only id goes through Checks.requireParameter; urls, links and user are stored unchecked,
        // and hashCode maps a null block to 0.
        Checks.requireParameter(id, "id");
        
        this.id = id;
        this.width = width;
        this.height = height;
        this.urls = urls;
        this.links = links;
        this.user = user;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageResult)) return false;
        ImageResult that = (ImageResult)other;
        
        if (!Checks.areEqual(id, that.id)) return false;
        if (width != that.width) return false;
        if (height != that.height) return false;
        if (!Checks.areEqual(urls, that.urls)) return false;
        if (!Checks.areEqual(links, that.links)) return false;
        if (!Checks.areEqual(user, that.user)) return false;
    
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 31 plus its hash, with width and height added as plain
        // ints, e.g. id hash 1, width 2 and height 3 give (1*31+2)*31+3 = 1026 before the blocks.
        int result = id != null ? id.hashCode() : 0;
        result = (result * 31) + width;
        result = (result * 31) + height;
        result = (result * 31) + (urls != null ? urls.hashCode() : 0);
        result = (result * 31) + (links != null ? links.hashCode() : 0);
        result = (result * 31) + (user != null ? user.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ImageResult(id=");
        builder.append(id).append(", ");
        builder.append("width=").append(width).append(", ");
        builder.append("height=").append(height).append(", ");
        builder.append("urls=").append(urls).append(", ");
        builder.append("links=").append(links).append(", ");
        builder.append("user=").append(user);
        return builder.append(")").toString();
    }
}
