package image;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Stores an anchor point together with its scale and index.
 */
public class Anchor implements Serializable {
    public final float x;
    public final float y;
    public final float scale;
    public final int index;

    /**
     * The point's coordinates are copied as floats, so later changes to the point do not move the
     * anchor.
     */
    public Anchor(float scale, PointF point, int index) {
        this.scale = scale;
        this.x = point.x;
        this.y = point.y;
        this.index = index;
    }
}
