package app.filters

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import filter.BlendFilter
import filter.BlendFilter.BlendMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.hypot

/**
 * The filters. Each one scales photo 1 to the output size and blends photo 2, colours and the
 * picture itself over it with BlendFilter's modes. The three strengths run 0 to 1: intensity is
 * how much of photo 2 goes in, contrast and brightness weigh the filter's tone and light steps.
 */

// Read by the AI entry's thumbnail in FilterBitmapJob.
@JvmField
var mode = 0

// Frames still on their way to the slides; FinalizeUiContinuation reveals them at zero.
@JvmField
var frameCount = 0

// FinalizeUiContinuation clears it when the AI filter's frame lands.
@JvmField
var isReady = false

/**
 * Shows a finished frame on the main thread through FinalizeUiContinuation, which drops it when
 * its (filterId, imageView) entry is no longer in MainView.cancellations.
 */
@Suppress("UNCHECKED_CAST")
suspend fun applyBitmap(imageView: ImageView, bitmap: Bitmap, filterId: Int) {
    withContext(Dispatchers.Main, FinalizeUiContinuation(filterId, imageView, bitmap, null) as suspend CoroutineScope.() -> Unit)
}

// A new mutable copy of the photo at the given size.
private fun Bitmap.fit(width: Int, height: Int): Bitmap =
    Bitmap.createScaledBitmap(this, width, height, true).copy(Bitmap.Config.ARGB_8888, true)

// Blends the layer, scaled to this bitmap, over this bitmap in place.
private fun Bitmap.blend(layer: Bitmap, strength: Float, mode: BlendMode): Bitmap {
    val scaled = if (layer.width == width && layer.height == height) layer
    else Bitmap.createScaledBitmap(layer, width, height, true)
    BlendFilter(scaled, strength, mode).apply(this)
    return this
}

// Blends the bitmap with itself.
private fun Bitmap.self(strength: Float, mode: BlendMode): Bitmap {
    BlendFilter(strength, mode).apply(this)
    return this
}

// Blends a layer computed for each pixel from its position and colour.
private inline fun Bitmap.layer(strength: Float, mode: BlendMode, color: (x: Int, y: Int, pixel: Int) -> Int): Bitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    val filter = BlendFilter(strength, mode)
    filter.pixels = IntArray(pixels.size) { color(it % width, it / width, pixels[it]) }
    filter.apply(this)
    return this
}

private fun Bitmap.wash(color: Int, strength: Float, mode: BlendMode) = layer(strength, mode) { _, _, _ -> color }

// A vertical gradient from top to bottom.
private fun Bitmap.ramp(top: Int, bottom: Int, strength: Float, mode: BlendMode) =
    layer(strength, mode) { _, y, _ -> mix(top, bottom, y / maxOf(1f, height - 1f)) }

private fun Bitmap.gray(strength: Float) = layer(strength, BlendMode.normal) { _, _, p -> luma(p).let { Color.rgb(it, it, it) } }

// Light in the middle falling to dark at the corners.
private fun Bitmap.vignette(strength: Float, mode: BlendMode) = layer(strength, mode) { x, y, _ ->
    val v = (255 * (1 - hypot(x - width / 2f, y - height / 2f) / hypot(width / 2f, height / 2f))).toInt()
    Color.rgb(v, v, v)
}

private fun luma(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000

private fun mix(a: Int, b: Int, t: Float) = Color.rgb(
    (Color.red(a) + (Color.red(b) - Color.red(a)) * t).toInt(),
    (Color.green(a) + (Color.green(b) - Color.green(a)) * t).toInt(),
    (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t).toInt()
)

/** Pop art: the pair in hard light, pushed contrast and a hot pink glaze. */
fun applyPop(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.hardLight).self(contrast, BlendMode.overlay)
        .wash(0xFF3EA5, brightness, BlendMode.softLight)

/** Rave: photo 2 cut in by difference under magenta-to-cyan lasers. */
fun applyRave(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.difference).self(contrast, BlendMode.hardLight)
        .ramp(0xFF00CC, 0x00E5FF, brightness, BlendMode.screen)

/** Rockstar: burnt-in photo 2, hard light and red stage light. */
fun applyRockstar(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.linearBurn).self(contrast, BlendMode.hardLight)
        .wash(0xD7263D, brightness, BlendMode.screen)

/** Aurora: the lighter of the pair under a green-to-violet sky. */
fun applyColorWash(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.lighten).self(contrast, BlendMode.softLight)
        .ramp(0x2EF2A0, 0x7B2FF7, brightness, BlendMode.screen)

/** Black ink: the pair multiplied, in grey, burnt deep, with blue-black ink. */
fun applyBlack(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.multiply).gray(1f).self(contrast, BlendMode.colorBurn)
        .wash(0x3A3A55, brightness, BlendMode.screen)

/** Midnight flare: photo 2 screened in, midnight blue, an orange flare from the top right. */
fun applyFlare(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.screen).wash(0x1A2A6C, contrast, BlendMode.multiply)
        .layer(brightness, BlendMode.colorDodge) { x, y, _ -> mix(0xFF9A3C, 0, minOf(1f, hypot(width - x.toFloat(), y.toFloat()) / width)) }

/** Morning blues: the pair averaged, soft light and pale blue morning light. */
fun applyBlues(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.average).self(contrast, BlendMode.softLight)
        .wash(0x6FA8DC, brightness, BlendMode.screen)

/** Glitter: photo 2 dodged in, then scattered gold sparkles. */
fun applyGlitter(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.colorDodge).self(contrast, BlendMode.overlay)
        .layer(brightness, BlendMode.add) { x, y, _ -> if ((((x * 73856093) xor (y * 19349663)) and 0x7fffffff) % 7 == 0) 0xFFE9A8 else 0 }

/** Hawaii: the pair in soft light under a sunset-to-lagoon gradient. */
fun applyHawaii(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.softLight).self(contrast, BlendMode.linearLight)
        .ramp(0xFF7E5F, 0x00B4DB, brightness, BlendMode.softLight)

/** Heartbeats: photo 2 screened in, a red pulse over a dark rim. */
fun applyHeartbeats(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.screen).vignette(contrast, BlendMode.multiply)
        .wash(0xE0245E, brightness, BlendMode.overlay)

/** Your wish: the lighter of the pair, glowing, in golden light. */
fun applyWish(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.lighten).self(contrast, BlendMode.glow)
        .wash(0xFFD27F, brightness, BlendMode.softLight)

/** Zombie apocalypse: the pair excluded, drained of colour and turned sickly green. */
fun applyZombie(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.exclusion).gray(contrast)
        .wash(0x9ACD32, brightness, BlendMode.hardLight)

/** Hipster: faded film, with beige lifted shadows. */
fun applyHipster(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.softLight).self(contrast, BlendMode.overlay)
        .wash(0xC8B48C, brightness, BlendMode.lighten)

/** Fire: the pair added, burnt, and dodged by embers rising from the bottom. */
fun applyFire(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.linearDodge).self(contrast, BlendMode.colorBurn)
        .ramp(0x1A0000, 0xFF5A00, brightness, BlendMode.colorDodge)

/** Duotone: the pair in hard light, redrawn from navy shadows to coral lights. */
fun applyDuotone(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.hardLight).self(contrast, BlendMode.overlay)
        .layer(brightness, BlendMode.normal) { _, _, p -> mix(0x1B1F5E, 0xFF7F6B, luma(p) / 255f) }

/** Island: photo 2 screened in, blue sky over sand. */
fun applyIsland(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.screen).self(contrast, BlendMode.softLight)
        .ramp(0x4FC3F7, 0xF4D03F, brightness, BlendMode.overlay)

/** Lights out: the darker of the pair, multiplied down, with dark corners. */
fun applyLights(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.darken).self(contrast, BlendMode.multiply)
        .vignette(brightness, BlendMode.multiply)

/** Foliage: photo 2 pinned in, leaf green laid over. */
fun applyFoliage(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.pinLight).self(contrast, BlendMode.softLight)
        .wash(0x3E8E41, brightness, BlendMode.overlay)

/** Savanna: the pair overlaid under golden dusk. */
fun applySavanna(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.overlay).self(contrast, BlendMode.hardLight)
        .ramp(0xFFB347, 0x8B5A2B, brightness, BlendMode.multiply)

/** Seapunk: photo 2 negated in, aqua-to-pink in hard light. */
fun applySeapunk(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.negation).self(contrast, BlendMode.overlay)
        .ramp(0x00FFD5, 0xFF71CE, brightness, BlendMode.hardLight)

/** Silhouette: photo 1 cut to black and white, photo 2 filling the light, a sunset behind. */
fun applySilhouette(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).layer(contrast, BlendMode.normal) { _, _, p -> if (luma(p) < 128) 0 else 0xFFFFFF }
        .blend(second, intensity, BlendMode.multiply).ramp(0xFF5E62, 0xFFC371, brightness, BlendMode.multiply)

/** Silver sepia: the pair averaged, turned silver grey, then warmed brown. */
fun applySilverSepia(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.average).gray(contrast)
        .wash(0x704214, brightness, BlendMode.softLight)

/** Neon extraterrestrial: photo 2 negated in, vivid light, toxic green to magenta glow. */
fun applyNeonExtraterrestrial(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.phoenix).self(contrast, BlendMode.vividLight)
        .ramp(0x39FF14, 0xFF00FF, brightness, BlendMode.glow)

/** Dream: photo 2 screened in, soft light, hazy lavender. */
fun applyDream(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.screen).self(contrast, BlendMode.overlay)
        .wash(0xC3B1E1, brightness, BlendMode.average)

/** Rusty: photo 2 burnt in, then rust-orange corrosion. */
fun applyRusty(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.colorBurn).self(contrast, BlendMode.overlay)
        .wash(0xB7410E, brightness, BlendMode.overlay)

/** Ghost: photo 2 softly multiplied in, and a faint shifted double of photo 1 over it. */
fun applySoftMultiply(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, width: Int, height: Int): Bitmap {
    val bitmap = first.fit(width, height)
    val ghost = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
    return bitmap.blend(second, intensity, BlendMode.multiply)
        .layer(contrast * 0.6f, BlendMode.lighten) { x, y, _ -> ghost[y * width + maxOf(0, x - width / 10)] }
}

// The positions without a named filter: photo 2 in one mode, contrast as overlay, brightness as screen.
private fun applyMode(first: Bitmap, second: Bitmap, mode: BlendMode, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    first.fit(width, height).blend(second, intensity, mode).self(contrast, BlendMode.overlay).self(brightness, BlendMode.screen)

fun applyFilter2(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.overlay, intensity, contrast, brightness, width, height)

fun applyFilter5(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.softLight, intensity, contrast, brightness, width, height)

fun applyFilter9(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.multiply, intensity, contrast, brightness, width, height)

fun applyFilter13(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.screen, intensity, contrast, brightness, width, height)

fun applyFilter16(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.difference, intensity, contrast, brightness, width, height)

fun applyFilter17(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.exclusion, intensity, contrast, brightness, width, height)

fun applyFilter18(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.colorDodge, intensity, contrast, brightness, width, height)

fun applyFilter31(first: Bitmap, second: Bitmap, resources: Resources, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    applyMode(first, second, BlendMode.vividLight, intensity, contrast, brightness, width, height)

/** Position 1 and any unknown position: a plain double exposure with overlay contrast. */
fun applyDefaultFilter(first: Bitmap, second: Bitmap, intensity: Float, contrast: Float, width: Int, height: Int): Bitmap =
    first.fit(width, height).blend(second, intensity, BlendMode.normal).self(contrast, BlendMode.overlay)
