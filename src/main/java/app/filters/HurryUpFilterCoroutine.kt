/*
 * Renders applyDuotone from MainView's two bitmaps and image size, passing the result to
 * applyBitmap with 26; both bitmaps must be set.
 */
package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun hurryUpFilterCoroutine(view: ImageView, resources: Resources, a: Float, b: Float, c: Float) {
	applyBitmap(view, applyDuotone(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, a, b, c, MainView.imageWidth, MainView.imageHeight), 26)
}
