/*
 * Holds a thumbnail bitmap and a rank, with a blend mode that starts as LIGHTEN.
 */
package app.filters;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public final class FilterThumb {
    public Bitmap bitmap;
    public int rank;
    public PorterDuff.Mode blendMode = PorterDuff.Mode.LIGHTEN;
}
