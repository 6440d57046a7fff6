/*
 * Sends MainView's two bitmaps, the three effect amounts and MainView's image size through
 * applyRusty, then passes the resulting bitmap to applyBitmap with code 28.
 */
package app.filters

import android.content.res.Resources
import android.graphics.Bitmap
import android.widget.ImageView

import com.calroren.diana4.MainView

suspend fun rustyFilterJob(
    imageView: ImageView,
    resources: Resources,
    noise: Float,
    overlay: Float,
    glow: Float

) {
    // Both bitmaps must already be set, or these assertions throw NullPointerException.
    val mAlgFilter: Bitmap = MainView.firstBitmap!!
    val mAlg2Filter: Bitmap = MainView.secondBitmap!!

    val mAlgFilter2 = applyRusty(
        mAlgFilter,
        mAlg2Filter,
        resources,
        noise,
        overlay,
        glow,
        MainView.imageWidth,
        MainView.imageHeight
    )

    applyBitmap(imageView, mAlgFilter2, 28)
}
