/*
 * Blends MainView's two stored bitmaps with the Savanna settings at the stored image size and
 * passes the result to applyBitmap. Both bitmaps must already be set.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun savannaFilter(imageView: ImageView, resources: Resources, filterBrightness: Float, filterSaturation: Float, filterTint: Float) {
    applyBitmap(imageView, applySavanna(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, filterBrightness, filterSaturation, filterTint, MainView.imageWidth, MainView.imageHeight), 32)
}
