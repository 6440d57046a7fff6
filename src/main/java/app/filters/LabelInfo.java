package app.filters;

/**
 * Label text with its size and offset. The constructor takes the text first.
 */
public final class LabelInfo {
    public int size;
    public String text;
    public float offsetX, offsetY;
    public LabelInfo(String text, int size, float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.size = size;
        this.text = text;
    }
}
