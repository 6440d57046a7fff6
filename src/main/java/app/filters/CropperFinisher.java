/*
 * Defers a call to CustomCropper.finish to whatever runs this Runnable, such as a posted message.
 */
package app.filters;

import com.calroren.diana4.CustomCropper;

public final class CropperFinisher implements Runnable {
    public final CustomCropper cropper;

    public CropperFinisher(CustomCropper cropper) {
        this.cropper = cropper;
    }

    @Override
    public final void run() {
        cropper.finish();
    }
}
