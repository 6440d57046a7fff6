/*
 * Squared distance from a y difference and an already squared x difference: dy 3 and dxSquared 16
 * give 25.
 */
package calc;

/**
 * Geometry helpers.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * The squared distance of two points from their y difference and their squared x difference;
     * the two y values themselves are not needed.
     */
    public static double distanceSquared(float y1, float y2, float y1MinusY2, float dxSquared) {
        // The cast makes the product be computed in double rather than float.
        return (double) y1MinusY2 * y1MinusY2 + dxSquared;
    }
}
