/*
 * Renders applyLights from MainView's two bitmaps and image size, passing the result to
 * applyBitmap with 24; both bitmaps must be set.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun lightsOutFilterCoroutine(view: ImageView, resources: Resources, a: Float, b: Float, c: Float) {
	applyBitmap(view, applyLights(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, a, b, c, MainView.imageWidth, MainView.imageHeight), 24)
}
