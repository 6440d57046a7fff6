/*
 * Turns a computed double colour channel into an int by rounding it with Math.round.
 */
package pixels;

/**
 * Pixel helpers.
 */
public final class PixelUtils {
    private PixelUtils() {
    }

    /** Rounds a computed colour channel to the nearest whole value. */
    public static int clampChannel(double channel) {
        return (int) Math.round(channel);
    }
}
