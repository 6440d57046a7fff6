/*
 * A mutable pair of floats; toString gives, for example, "x: 1.5,y: 2.0", with no space after the
 * comma.
 */
package app.filters;

public class FloatPoint {
    public float xCoord;
    public float yCoord;

    public FloatPoint(float xCoord, float yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("x: ");
        builder.append(this.xCoord);
        builder.append(",y: ");
        builder.append(this.yCoord);
        return builder.toString();
    }
}
