/*
 * Renders applyFire from MainView's two bitmaps and image size, passing the result to applyBitmap
 * with 27; both bitmaps must be set.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun holoShowFilterCoroutine(view: ImageView, resources: Resources, a: Float, b: Float, c: Float) {
	applyBitmap(view, applyFire(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, a, b, c, MainView.imageWidth, MainView.imageHeight), 27)
}
