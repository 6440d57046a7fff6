package app.filters;

import filter.BlendFilter;

/**
 * Blend settings for one layer. Mode starts as normal, and index and strength start at zero.
 */
public final class LayerState {
    public int index;
    public BlendFilter.BlendMode mode = BlendFilter.BlendMode.normal;
    public float strength;
}
