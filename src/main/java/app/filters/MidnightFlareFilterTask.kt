/*
 * Passes both MainView bitmaps, the resources, the three strengths and the image size to
 * applyFlare, then hands the result and the view to applyBitmap with the value 23. Both bitmaps
 * must be non-null.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun midnightFlare(
    viewBitmap: ImageView, resources: Resources, strengthA: Float,
    strengthB: Float, strengthC: Float
) {
    applyBitmap(
        viewBitmap, applyFlare(
            MainView.firstBitmap!!,
            MainView.secondBitmap!!,
            resources,
            strengthA,
            strengthB,
            strengthC,
            MainView.imageWidth,
            MainView.imageHeight
        ), 23
    )
}
