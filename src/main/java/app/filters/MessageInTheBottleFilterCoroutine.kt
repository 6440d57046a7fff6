package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

suspend fun messageInTheBottleFilterCoroutine(view: ImageView, resources: Resources, a: Float, b: Float, c: Float) {
	// Renders with applyFoliage. MainView.originalBitmap and workingBitmap must be set.
	applyBitmap(view, applyFoliage(MainView.originalBitmap!!, MainView.workingBitmap!!, resources, a, b, c, MainView.imageWidth, MainView.imageHeight), 10)
}
