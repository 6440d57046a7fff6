/*
 * Renders applyHipster from MainView's two bitmaps at the current image size and passes the result
 * to applyBitmap with 3.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun hipsterFilterCoroutine(view: ImageView, resources: Resources, a: Float, b: Float, c: Float) {
	// Needs MainView.firstBitmap and secondBitmap set, or the !! throws.
	applyBitmap(view, applyHipster(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, a, b, c, MainView.imageWidth, MainView.imageHeight), 3)
}
