/*
 * Data for one edit layer: a bitmap, the layer states stacked on it, a blend mode that starts as
 * normal, and an opacity that starts at 0.
 */
package app.filters;

import android.graphics.Bitmap;

import filter.BlendFilter;

import java.util.ArrayList;

public final class EditLayer {
    public Bitmap bitmap;
    public ArrayList<LayerState> layers = new ArrayList<>();
    public BlendFilter.BlendMode mode = BlendFilter.BlendMode.normal;
    public float opacity;
}
