package app.filters;

/**
 * The defaults mean no translation and scale 1, with pivot and anchor both at 0.5.
 */
public final class CropParams {
    public float translateX;
    public float translateY;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float scale = 1.0f;
}
