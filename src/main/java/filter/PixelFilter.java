/*
 * Drives the pixel filters: apply copies a bitmap's pixels into an int array, lets the subclass
 * rewrite them in applyToPixels, and writes the result back into the same bitmap.
 */
package filter;

import android.graphics.Bitmap;

/**
 * Base of the pixel filters: a subclass works on a bitmap's packed ARGB pixels in place.
 */
public abstract class PixelFilter {

    /**
     * BlendFilter passes 1; the value is not read.
     */
    public PixelFilter(int unused) {
    }

    /**
     * Works on the pixels in place, row by row, each row as wide as the bitmap.
     */
    public abstract void applyToPixels(int[] pixels);

    /**
     * Runs applyToPixels over all pixels of the bitmap and writes them back into it, so the bitmap must be
     * mutable. Returns the same bitmap.
     */
    public Bitmap apply(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows lie back to back, e.g. pixel (x, y) is at index y *
        // width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        applyToPixels(pixels);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
