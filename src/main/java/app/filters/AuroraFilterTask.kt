/*
 * Passes both MainView bitmaps, the resources, the three strengths and the image size to
 * applyColorWash, then hands the result and the view to applyBitmap with the value 12.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun aurora(
    viewBitmap: ImageView, resources: Resources, strengthA: Float,
    strengthB: Float, strengthC: Float
) {
    applyBitmap(
        viewBitmap, applyColorWash(
            MainView.firstBitmap!!,
            MainView.secondBitmap!!,
            resources,
            strengthA,
            strengthB,
            strengthC,
            MainView.imageWidth,
            MainView.imageHeight
        ), 12
    )
}
