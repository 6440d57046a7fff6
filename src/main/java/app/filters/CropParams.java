package app.filters;

/**
 * A crop box's size, with scale 1 and pivot and anchor both at 0.5 by default.
 */
public final class CropParams {
    public float boxHeight;
    public float boxWidth;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float scale = 1.0f;
}
