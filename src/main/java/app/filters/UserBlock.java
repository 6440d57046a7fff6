/*
 * Value holding a user's id, name and nested UserLinksBlock, with equality, hash and text built
 * from all three final fields.
 */
package app.filters;

import intrinsics.Checks;

public final class UserBlock {
    public final String id;
    public final String name;
    public final UserLinksBlock links;

    public UserBlock(String id, String name, UserLinksBlock links) {
        // id and name go through Checks.requireParameter, while links is stored unchecked and may
        // be null.
        Checks.requireParameter(id, "id");
        Checks.requireParameter(name, "name");
        
        this.id = id;
        this.name = name;
        this.links = links;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserBlock)) return false;
        UserBlock that = (UserBlock)other;
        
        if (!Checks.areEqual(id, that.id)) return false;
        if (!Checks.areEqual(name, that.name)) return false;
        if (!Checks.areEqual(links, that.links)) return false;
    
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field as result * 31 plus its hash, with a null field counting as 0, so
        // objects equal under equals give equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = (result * 31) + (name != null ? name.hashCode() : 0);
        result = (result * 31) + (links != null ? links.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserBlock(id=");
        builder.append(id).append(", ");
        builder.append("name=").append(name).append(", ");
        builder.append("links=").append(links);
        return builder.append(")").toString();
    }
}
