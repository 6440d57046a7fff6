package app.filters

import android.content.res.Resources
import android.widget.ImageView
import com.calroren.diana4.MainView

/**
 * Requires MainView.firstBitmap and secondBitmap to be set; a null one throws here.
 */
suspend fun zombieApocalypseFilterCoroutine(view: ImageView, resources: Resources,
                                            Krdn: Float, Kgn: Float, Kbn: Float) {
    applyBitmap(
        view, applyZombie(MainView.firstBitmap!!, MainView.secondBitmap!!, resources,
            Krdn, Kgn, Kbn,
            MainView.imageWidth, MainView.imageHeight), 8)
}
