package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

/**
 * Requires MainView.firstBitmap and secondBitmap to be set; a null one throws.
 */
suspend fun ghostFilterCoroutine(view: ImageView, resources: Resources,
                                 Krdn: Float, Kgn: Float, Kbn: Float) {
    applyBitmap(
        view, applySoftMultiply(MainView.firstBitmap!!, MainView.secondBitmap!!, resources,
            Krdn, Kgn, MainView.imageWidth, MainView.imageHeight), 33)
}
