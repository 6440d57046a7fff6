package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun messageInTheBottleFilterCoroutine(view: ImageView, resources: Resources, a: Float, b: Float, c: Float) {
	// Renders with applyFoliage. MainView.firstBitmap and secondBitmap must be set.
	applyBitmap(view, applyFoliage(MainView.firstBitmap!!, MainView.secondBitmap!!, resources, a, b, c, MainView.imageWidth, MainView.imageHeight), 10)
}
