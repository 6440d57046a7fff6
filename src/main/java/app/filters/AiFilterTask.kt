/*
 * Builds a mixed image from MainView's first and second bitmaps in one of three modes and hands it
 * to applyBitmap with the view. The shared aiMode, along with the cached currentResult, results
 * and tint, carries over between calls. A call with newEntry false can then rebuild the last
 * outcome with the current strengths instead of generating a new one. Both MainView bitmaps must
 * be set, because every path dereferences them with !!.
 */
package app.filters

import android.content.Context
import android.content.res.Resources
import android.widget.ImageView
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import com.calroren.diana4.MainView
import filter.BlendFilter
import params.FilterParams

suspend fun ai(
    newEntry: Boolean,
    viewBitmap: ImageView,
    resources: Resources,
    strengthA: Float,
    strengthB: Float,
    strengthC: Float,
    filterParams: FilterParams,
    context: Context
) {
    // Choose a new random mode when forced or when the cached result for it is missing
    if (newEntry || currentResult.bitmap == null && aiMode == 0 || (aiMode == 2 && tint.bitmap == null)) {
        // A redraw can land on any of the three modes, including the one just used. Mode 1 has no
        // cache check, so it is regenerated only when newEntry is true.
        aiMode = (0..2).random()
    }

    val mixedBitmap2 = run bitmap@{
        // Re-tested with the aiMode just drawn, so a newly drawn mode whose cache exists takes
        // the replay branch instead.
        if (newEntry || currentResult.bitmap == null && aiMode == 0 || (aiMode == 2 && tint.bitmap == null)) {
            // Generation passes null as the last argument of executeContrastGradientAI, while the
            // replay branch passes tint.bitmap.
            return@bitmap when (aiMode) {
                1 -> executeAILong(
                    MainView.firstBitmap!!,
                    MainView.secondBitmap!!,
                    strengthA,
                    strengthB,
                    strengthC,
                    MainView.imageWidth,
                    MainView.imageHeight,
                    filterParams,
                    context
                )

                0 -> executeAI(
                    MainView.firstBitmap!!,
                    MainView.secondBitmap!!,
                    strengthA,
                    strengthB,
                    strengthC,
                    MainView.imageWidth,
                    MainView.imageHeight,
                    filterParams,
                    context
                )

                else -> executeContrastGradientAI(
                    MainView.firstBitmap!!,
                    MainView.secondBitmap!!,
                    strengthA,
                    strengthB,
                    strengthC,
                    MainView.imageWidth,
                    MainView.imageHeight,
                    filterParams,
                    context,
                    null
                )
            }
        } else when (aiMode) {
            1 -> {
                // Render collage
                val first = MainView.firstBitmap!!
                val second = MainView.secondBitmap!!
                val container = createBitmap(MainView.imageWidth, MainView.imageHeight)

                // Each results entry becomes its own full-size canvas. Layer index 0 draws the
                // first bitmap at strengthA, index 1 the second at strengthB, and any other index
                // the entry's own bitmap at strengthC, which must be non-null.
                val layers = results.map { r ->
                    val comp = createBitmap(MainView.imageWidth, MainView.imageHeight)
                    for (tl in r.layers) {
                        val (source, strength) = when (tl.index) {
                            0 -> first to strengthA
                            1 -> second to strengthB
                            else -> r.bitmap!! to strengthC
                        }
                        // Scaling without filtering makes every source match the canvas size. The
                        // return value of apply is discarded, so the layer only counts through
                        // what the filter draws into comp.
                        BlendFilter(
                            source.scale(MainView.imageWidth, MainView.imageHeight, false),
                            strength,
                            tl.mode
                        ).apply(comp)
                    }
                    comp
                }

                // The entry canvases are blended into the container in list order, each with the
                // opacity and mode of the results entry at the same index. An empty list leaves
                // the new container untouched.
                for ((i, l) in layers.withIndex())
                    BlendFilter(l, results[i].opacity, results[i].mode)
                        .apply(container)

                container
            }

            // The fold carries a new canvas together with both sources, so each step can pick a
            // source by layer index. Taking .first keeps only the canvas.
            0 -> currentResult.layers.fold(
                MainView.firstBitmap!!.let { first ->
                    MainView.secondBitmap!!.let { second ->
                        createBitmap(MainView.imageWidth, MainView.imageHeight) to
                                (first to second)
                    }
                }
            ) { (bitmap, pair), tl ->

                val (source, strength) = when (tl.index) {
                    0 -> pair.first to strengthA
                    1 -> pair.second to strengthB
                    else -> currentResult.bitmap!! to strengthC
                }

                BlendFilter(
                    source.scale(MainView.imageWidth, MainView.imageHeight, false),
                    strength,
                    tl.mode
                ).apply(bitmap)

                // The same canvas object is passed on, so every layer draws onto one bitmap.
                bitmap to pair
            }.first

            else -> executeContrastGradientAI(
                MainView.firstBitmap!!,
                MainView.secondBitmap!!,
                strengthA,
                strengthB,
                strengthC,
                MainView.imageWidth,
                MainView.imageHeight,
                filterParams,
                context,
                tint.bitmap
            )
        }
    }
    applyBitmap(viewBitmap, mixedBitmap2, 0)
}
