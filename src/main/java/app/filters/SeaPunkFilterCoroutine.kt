/*
 * Runs applySeapunk on MainView's first and second bitmaps at the saved dimensions and shows the
 * output through applyBitmap. It throws if either bitmap is null.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun seaPunkFilter(imageView: ImageView, resources: Resources, filterBrightness: Float, filterSaturation: Float, filterTint: Float){
    applyBitmap(imageView, applySeapunk(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, filterBrightness, filterSaturation, filterTint, MainView.imageWidth, MainView.imageHeight), 19)
}
