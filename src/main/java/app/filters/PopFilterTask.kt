/*
 * Passes both MainView bitmaps, the resources, the three strengths and the image size to applyPop,
 * then hands the result and the view to applyBitmap with the value 11.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun pop(
    viewBitmap: ImageView, resources: Resources, strengthA: Float,
    strengthB: Float, strengthC: Float
) {
    applyBitmap(
        viewBitmap, applyPop(
            MainView.firstBitmap!!,
            MainView.secondBitmap!!,
            resources,
            strengthA,
            strengthB,
            strengthC,
            MainView.imageWidth,
            MainView.imageHeight
        ), 11
    )
}
