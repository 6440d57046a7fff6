/*
 * Builds every filtered frame from a pair of photos. Each filter fits photo 1 to the output size,
 * then chains in-place steps (blend, self, layer and its wash, ramp, gray and vignette forms),
 * each returning the same bitmap, so a chain's order is the order its layers land. The intensity
 * slider usually weighs photo 2, contrast a self-blend and brightness a colour layer, though some
 * filters give a slider to a vignette, a grey step or a threshold instead. The AI filter's three
 * modes suspend on a network request for random photos. They keep their arguments in a
 * continuation's slots across the wait and record collages, tints and photo credits in top-level
 * state read elsewhere.
 */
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
import android.content.Context
import android.graphics.PorterDuffXfermode
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import coil.Coil
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.random.Random
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import params.FilterParams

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

// A new mix of the AI filter is asked for (so at the start); FinalizeUiContinuation clears it when
// the AI filter's frame lands.
@JvmField
var newAiMix = true

/**
 * Shows a finished frame on the main thread through FinalizeUiContinuation, which drops it when
 * its (filterId, imageView) entry is no longer in MainView.cancellations.
 */
@Suppress("UNCHECKED_CAST")
suspend fun applyBitmap(imageView: ImageView, bitmap: Bitmap, filterId: Int) {
    // withContext suspends the rendering coroutine until FinalizeUiContinuation has run as the
    // block on the main thread, so the caller goes on only after its frame has been handled there.
    withContext(Dispatchers.Main, FinalizeUiContinuation(filterId, imageView, bitmap, null) as suspend CoroutineScope.() -> Unit)
}

// A new mutable copy of the photo at the given size.
private fun Bitmap.fit(width: Int, height: Int): Bitmap =
    Bitmap.createScaledBitmap(this, width, height, true).copy(Bitmap.Config.ARGB_8888, true)

// Blends the layer, scaled to this bitmap, over this bitmap in place.
private fun Bitmap.blend(layer: Bitmap, strength: Float, mode: BlendMode): Bitmap {
    // A layer already at this bitmap's size is used as it is. Any other size, larger or smaller,
    // is stretched with filtering to exactly width by height, so differing aspect ratios of the
    // two photos are not kept.
    val scaled = if (layer.width == width && layer.height == height) layer
    else Bitmap.createScaledBitmap(layer, width, height, true)
    // Returning this lets the calls chain: every filter is one expression of such steps on the
    // bitmap that fit made.
    BlendFilter(scaled, strength, mode).apply(this)
    return this
}

// Blends the bitmap with itself.
private fun Bitmap.self(strength: Float, mode: BlendMode): Bitmap {
    // Most filters send the contrast slider here once photo 2 is in, e.g. applyPop in overlay and
    // applyBlack in colour burn.
    BlendFilter(strength, mode).apply(this)
    return this
}

// Blends a layer computed for each pixel from its position and colour.
private inline fun Bitmap.layer(strength: Float, mode: BlendMode, color: (x: Int, y: Int, pixel: Int) -> Int): Bitmap {
    // The current pixels are read once, before anything is blended, so the colour callback always
    // sees the bitmap as it was at the start of this step.
    val pixels = IntArray(width * height)
    // Row-major with stride width, so index i holds the pixel at (i % width, i / width).
    getPixels(pixels, 0, width, 0, 0, width, height)
    // Created without a layer; its pixels field is filled below with the computed layer before
    // apply runs.
    val filter = BlendFilter(strength, mode)
    // Each index is turned back into coordinates: with width 4, index 9 gives x 1 and y 2. The
    // layer has the bitmap's exact size, so no scaling happens as in blend.
    filter.pixels = IntArray(pixels.size) { color(it % width, it / width, pixels[it]) }
    filter.apply(this)
    return this
}

/**
 * A flat layer: every pixel gets the one colour whatever its position or own colour. Filters use
 * it for the brightness slider's tint, and applyFlare uses it for the contrast slider.
 */
private fun Bitmap.wash(color: Int, strength: Float, mode: BlendMode) = layer(strength, mode) { _, _, _ -> color }

// A vertical gradient from top to bottom.
private fun Bitmap.ramp(top: Int, bottom: Int, strength: Float, mode: BlendMode) =
    layer(strength, mode) { _, y, _ -> mix(top, bottom, y / maxOf(1f, height - 1f)) }

/**
 * Greyscale layer in normal mode: each pixel's luma goes into all three channels, so the strength
 * sets how far colour drains. applyBlack uses 1f; applyZombie and applySilverSepia use the
 * contrast slider.
 */
private fun Bitmap.gray(strength: Float) = layer(strength, BlendMode.normal) { _, _, p -> luma(p).let { Color.rgb(it, it, it) } }

// Light in the middle falling to dark at the corners.
private fun Bitmap.vignette(strength: Float, mode: BlendMode) = layer(strength, mode) { x, y, _ ->
    val v = (255 * (1 - hypot(x - width / 2f, y - height / 2f) / hypot(width / 2f, height / 2f))).toInt()
    // v is 255 at the centre and falls linearly to 0 at the corners, which lie half a diagonal
    // away. Example with 200 x 100: half the diagonal is about 111.8, so the pixel at (0, 50), 100
    // from the centre, gets 255 x 0.106, truncated to 27.
    Color.rgb(v, v, v)
}

/**
 * Integer weights in thousandths that sum to 1000, so white gives 255, black gives 0, and the
 * result stays in 0 to 255. Pure green 255 gives 149 and pure blue 255 gives 29.
 */
private fun luma(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000

/**
 * Linear blend channel by channel: t 0 gives a and t 1 gives b. toInt truncates, so mixing 0 and
 * 255 at 0.5 gives 127. The inputs' alpha is ignored and Color.rgb makes the result opaque. ramp
 * passes t = y / max(1, height - 1): with height 101, row 50 gets t 0.5, the last row gets exactly
 * bottom, and a one-row bitmap gets only top.
 */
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
    // The ghost must come from photo 1 alone, so the fitted pixels are read here, before photo 2
    // is blended into this same bitmap.
    val bitmap = first.fit(width, height)
    val ghost = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
    // Each pixel takes photo 1's pixel a tenth of the width to its left, clamped at column 0. With
    // width 500 the offset is 50, so x 120 reads column 70 and every x below 50 reads column 0.
    // Only the contrast slider drives this, at 0.6 of its value.
    return bitmap.blend(second, intensity, BlendMode.multiply)
        .layer(contrast * 0.6f, BlendMode.lighten) { x, y, _ -> ghost[y * width + maxOf(0, x - width / 10)] }
}

// The positions without a named filter: photo 2 in one mode, contrast as overlay, brightness as screen.
private fun applyMode(first: Bitmap, second: Bitmap, mode: BlendMode, intensity: Float, contrast: Float, brightness: Float, width: Int, height: Int) =
    first.fit(width, height).blend(second, intensity, mode).self(contrast, BlendMode.overlay).self(brightness, BlendMode.screen)

/**
 * Positions 2, 5, 9, 13, 16, 17, 18 and 31 differ only in the mode photo 2 goes in with: overlay
 * here, then soft light, multiply, screen, difference, exclusion, colour dodge and vivid light.
 * renderFilter maps the positions to these functions.
 */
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

// ---------------------------------------------------------------------------------------------
// The AI filter (position 0, AiFilterTask.kt's ai): the pair mixed with random photos from the
// Unsplash API in three modes. Each mode waits for its photos in its continuation class: the
// state stays in the class's slots across the network wait, and AiFilterCallback /
// AiLongFilterCallback resume it with the loaded photo, or with null when none came.

// Mode 0, the collage: its layers pick photo 1, photo 2 or its bitmap, the fetched photo.
@JvmField
var currentResult = EditLayer()

// Mode 1, the long collage: one collage per fetched photo, laid over each other.
@JvmField
var results: List<EditLayer> = ArrayList()

// The mode drawn last: 0 collage, 1 long collage, 2 gradient.
@JvmField
var aiMode = 0

// The photographers of the photos fetched for the result shown, for the credit line.
@JvmField
val photographers: MutableList<UserBlock> = ArrayList()

// Their download-tracking addresses: the API asks that each photo used is reported there.
@JvmField
val downloadLocations: MutableList<String> = ArrayList()

// Mode 2, the gradient: its tint, made from the fetched photo.
@JvmField
var tint = FilterThumb()

/**
 * The pool that collage layers and long-collage overlays draw from; each aiModes.random() call
 * picks one of the eight with equal chance.
 */
private val aiModes = listOf(BlendMode.overlay, BlendMode.softLight, BlendMode.screen, BlendMode.multiply,
    BlendMode.lighten, BlendMode.darken, BlendMode.hardLight, BlendMode.average)

// Asks the API for random photos; the callback picks one, loads it and resumes the waiting mode.
// False when no request can be made because no API address is set.
private fun requestPhoto(params: FilterParams, callback: Callback): Boolean {
    // One call asks for ten random photos; which one is used is up to the callback. HttpUrl.parse
    // gives null for any text that is not a well-formed http or https address, such as an apiUrl
    // without a scheme, and then nothing is enqueued.
    val url = HttpUrl.parse("${params.apiUrl}/photos/random?count=10&client_id=YOUR_CLIENT_ID") ?: return false
    // enqueue returns at once; the callback runs later, on the client's thread, when a response or
    // a failure arrives.
    params.client.newCall(Request.Builder().url(url).build()).enqueue(callback)
    // Callers return COROUTINE_SUSPENDED only on true. On false they go on at once and read their
    // result slot, treating anything but a Bitmap as no photo.
    return true
}

// A collage over a fetched photo (or none): photo 1 first, then photo 2 and the fetched photo in
// random order, each in a random mode at its source's strength.
private fun collage(photo: Bitmap?, strengths: FloatArray) = EditLayer().apply {
    // The fetched photo is kept on the collage itself, so compose can draw the same photo again
    // from the EditLayer alone.
    bitmap = photo
    // With no photo the fetched slot is left out, so no layer gets index 2 and compose never
    // reaches bitmap!! with a null bitmap. With a photo the picks may come out as [2, 1], giving
    // layers 0, 2, 1.
    val picks = (if (photo == null) listOf(1) else listOf(1, 2)).shuffled()
    for (index in listOf(0) + picks) layers.add(LayerState().also {
        it.index = index
        // Photo 1 always lands first, in normal mode, as the base on the empty canvas; only the
        // later layers draw a random mode from aiModes.
        it.mode = if (index == 0) BlendMode.normal else aiModes.random()
        // strengths holds strengthA, strengthB and strengthC for indices 0, 1 and 2. So photo 1
        // goes in at strengthA, photo 2 at strengthB and the fetched photo at strengthC.
        it.strength = strengths[index]
    })
}

// Blends a collage's layers onto a new canvas, as ai() replays them.
private fun EditLayer.compose(first: Bitmap, second: Bitmap, strengths: FloatArray, width: Int, height: Int): Bitmap {
    // createBitmap starts fully transparent, so the first, normal-mode layer is what gives the
    // canvas its content.
    val canvas = createBitmap(width, height)
    for (tl in layers) {
        // Index 0 is first, 1 is second, and anything else is the collage's own photo; the
        // strengths array must be indexed the same way.
        val source = when (tl.index) { 0 -> first; 1 -> second; else -> bitmap!! }
        // Each source is scaled to the canvas size without filtering (false), unlike fit and
        // blend. The weight comes from the strengths passed in, not from the layer's stored
        // strength, so a replay with new slider values changes the weights but keeps the modes and
        // order.
        BlendFilter(source.scale(width, height, false), strengths[tl.index], tl.mode).apply(canvas)
    }
    return canvas
}

/** Mode 0: fetches one photo and mixes it with the pair in a new currentResult. */
suspend fun executeAI(
    first: Bitmap?, second: Bitmap?, strengthA: Float, strengthB: Float, strengthC: Float,
    width: Int, height: Int, params: FilterParams?, context: Context?
): Bitmap = suspendCoroutineUninterceptedOrReturn { completion ->
    // A resume comes back through the continuation with the sign bit of its label set: the
    // arguments are placeholders then, and the state is in its slots.
    val cont = (completion as? ExecuteAIContinuation)?.takeIf { it.label and Int.MIN_VALUE != 0 }
        ?.apply { label -= Int.MIN_VALUE } ?: ExecuteAIContinuation(completion)
    // Only a first call stores state and asks for a photo; a resumed call skips straight to
    // building the collage below.
    if (cont.label == 0) {
        cont.`L$0` = first; cont.`L$1` = second; cont.`L$2` = params; cont.`L$3` = context
        cont.`F$0` = strengthA; cont.`F$1` = strengthB; cont.`F$2` = strengthC
        cont.`I$0` = width; cont.`I$1` = height
        // label must be non-zero before suspending. Otherwise the resumed call, once its sign bit
        // is removed, would pass the check above again and request a second photo.
        cont.label = 1
        // Cleared before the request, so the credit for this result lists only the photo fetched
        // now.
        photographers.clear()
        downloadLocations.clear()
        // The callback holds the intercepted continuation, so a resume from the network thread is
        // dispatched through the coroutine's dispatcher. context must be non-null here for Coil's
        // image loader.
        val callback = AiFilterCallback(cont.intercepted(), null, width, height, Coil.imageLoader(context!!))
        // When no request could be made, execution falls through and builds a collage without a
        // fetched photo.
        if (requestPhoto(params!!, callback)) return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
    }
    // cont.result is whatever the callback resumed with; anything that is not a Bitmap, null
    // included, means no photo.
    val photo = cont.result as? Bitmap
    // Only a photo that came is reported, at the newest download-tracking address.
    if (photo != null) trackDownload((cont.`L$2` as FilterParams).client, downloadLocations.last())
    val strengths = floatArrayOf(cont.`F$0`, cont.`F$1`, cont.`F$2`)
    // currentResult is replaced before composing, so it always describes the frame being returned.
    currentResult = collage(photo, strengths)
    // first and second must be non-null by now, since their slots are cast to Bitmap.
    currentResult.compose(cont.`L$0` as Bitmap, cont.`L$1` as Bitmap, strengths, cont.`I$0`, cont.`I$1`)
}

/**
 * Mode 1: fetches a photo for each of one or two collages (the new results) and lays them over
 * each other, each at its opacity in its mode.
 */
suspend fun executeAILong(
    first: Bitmap?, second: Bitmap?, strengthA: Float, strengthB: Float, strengthC: Float,
    width: Int, height: Int, params: FilterParams?, context: Context?
): Bitmap = suspendCoroutineUninterceptedOrReturn { completion ->
    val cont = (completion as? ExecuteAILongContinuation)?.takeIf { it.label and Int.MIN_VALUE != 0 }
        ?.apply { label -= Int.MIN_VALUE } ?: ExecuteAILongContinuation(completion)
    // A first call stores the arguments and sets up the collage list and the target count; the
    // loop below then requests the first photo.
    if (cont.label == 0) {
        cont.`L$0` = first; cont.`L$1` = second; cont.`L$2` = params; cont.`L$3` = context
        cont.`F$0` = strengthA; cont.`F$1` = strengthB; cont.`F$2` = strengthC
        cont.`I$0` = width; cont.`I$1` = height
        // The collages built so far, and how many are wanted.
        cont.`L$4` = ArrayList<EditLayer>()
        // One or two collages with equal chance. The target is fixed for this run and kept in a
        // slot across each wait.
        cont.`I$2` = (1..2).random()
        photographers.clear()
        downloadLocations.clear()
    }
    @Suppress("UNCHECKED_CAST")
    val built = cont.`L$4` as ArrayList<EditLayer>
    // Rebuilt from the slots on every entry, first call or resume, because locals do not survive a
    // return with COROUTINE_SUSPENDED.
    val strengths = floatArrayOf(cont.`F$0`, cont.`F$1`, cont.`F$2`)
    val params1 = cont.`L$2` as FilterParams
    // Read on every entry but used only when label is 1, that is after a request; on a first call
    // label 0 skips it.
    var photo = cont.result as? Bitmap
    // Each pass adds the collage for the photo just received (none on a first entry), then either
    // stops at the target or asks for one more photo and suspends.
    while (true) {
        // label 1: a photo, or null, came for the next collage.
        if (cont.label == 1) {
            if (photo != null) trackDownload(params1.client, downloadLocations.last())
            built.add(collage(photo, strengths).also {
                // The first lies whole on the empty canvas, the others over it.
                it.opacity = if (built.isEmpty()) 1f else 0.5f + Random.nextFloat() / 2
                // A later collage gets an opacity of 0.5 plus half of nextFloat(), so from 0.5 up
                // to just below 1 (nextFloat 0.4 gives 0.7), and a random mode from aiModes.
                it.mode = if (built.isEmpty()) BlendMode.normal else aiModes.random()
            })
        }
        // The target is 1 or 2, so the first pass (label 0, nothing built) never breaks and always
        // asks for a photo. With target 2: request, resume and build the first, request again,
        // resume and build the second, then break.
        if (built.size == cont.`I$2`) break
        // label 1 tells the next entry that it brings a photo for a new collage; it is set before
        // suspending so the resumed call takes that branch.
        cont.label = 1
        // Cleared so that, when the request cannot be made, the next pass builds a photo-less
        // collage instead of reusing the last photo; such passes repeat until the target without
        // suspending.
        photo = null
        val callback = AiLongFilterCallback(cont.intercepted(), null, cont.`I$0`, cont.`I$1`, Coil.imageLoader(cont.`L$3` as Context))
        if (requestPhoto(params1, callback)) return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
    }
    // results is replaced only once all collages are built, so it never holds a partly built list.
    results = built
    // Each collage is composed on its own canvas, then blended onto this one at its opacity and in
    // its mode, in build order.
    val container = createBitmap(cont.`I$0`, cont.`I$1`)
    for (r in built) BlendFilter(r.compose(cont.`L$0` as Bitmap, cont.`L$1` as Bitmap, strengths, cont.`I$0`, cont.`I$1`), r.opacity, r.mode)
        .apply(container)
    container
}

/**
 * Mode 2: the pair in overlay and soft light, with a tint drawn over it in the tint's blend mode.
 * Without a tint given, one is made from a fetched photo, its contrast raised, under a gradient of
 * two random colours; when no photo comes there is no tint.
 */
suspend fun executeContrastGradientAI(
    first: Bitmap?, second: Bitmap?, strengthA: Float, strengthB: Float, strengthC: Float,
    width: Int, height: Int, params: FilterParams?, context: Context?, tintBitmap: Bitmap?
): Bitmap = suspendCoroutineUninterceptedOrReturn { completion ->
    val cont = (completion as? ExecuteContrastGradientAIContinuation)?.takeIf { it.label and Int.MIN_VALUE != 0 }
        ?.apply { label -= Int.MIN_VALUE } ?: ExecuteContrastGradientAIContinuation(completion)
    // Only a first call decides whether a photo is needed. With a tintBitmap given, label stays 0,
    // nothing suspends and that bitmap is used as the tint as it is.
    if (cont.label == 0) {
        cont.`L$0` = first; cont.`L$1` = second; cont.`L$2` = params; cont.`L$3` = context; cont.`L$4` = tintBitmap
        cont.`F$0` = strengthA; cont.`F$1` = strengthB; cont.`F$2` = strengthC
        cont.`I$0` = width; cont.`I$1` = height
        if (tintBitmap == null) {
            // Setting label 1 before the request sends the resumed call into the tint-building
            // step below.
            cont.label = 1
            photographers.clear()
            downloadLocations.clear()
            val callback = AiFilterCallback(cont.intercepted(), null, width, height, Coil.imageLoader(context!!))
            if (requestPhoto(params!!, callback)) return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
        }
    }
    val w = cont.`I$0`
    val h = cont.`I$1`
    // label 1 means a photo was asked for, whether or not the request could be made; label 0 means
    // the caller's tintBitmap stands.
    if (cont.label == 1) {
        val photo = cont.result as? Bitmap
        if (photo != null) trackDownload((cont.`L$2` as FilterParams).client, downloadLocations.last())
        // The tint is the photo fitted to the output size and overlaid on itself at full strength,
        // then given a gradient of two random colours at 0.6 in soft light. No photo leaves
        // tint.bitmap null.
        tint.bitmap = photo?.fit(w, h)?.self(1f, BlendMode.overlay)?.ramp(randomColor(), randomColor(), 0.6f, BlendMode.softLight)
        // The slot is updated too, because the drawing step below reads the tint from the slot on
        // both paths.
        cont.`L$4` = tint.bitmap
    }
    // Photo 2 goes in at strengthA in overlay and the soft-light step at strengthB; strengthC is
    // kept for the tint's alpha.
    val mixed = (cont.`L$0` as Bitmap).fit(w, h).blend(cont.`L$1` as Bitmap, cont.`F$0`, BlendMode.overlay)
        .self(cont.`F$1`, BlendMode.softLight)
    (cont.`L$4` as Bitmap?)?.let {
        val paint = PaintFactory.createPaint((cont.`L$3` as Context).resources, "resources")
        paint.xfermode = PorterDuffXfermode(tint.blendMode)
        // The alpha is strengthC scaled to 0 to 255 and truncated, so 0.5 gives 127. The tint is
        // stretched to the output size and drawn at the origin. Its xfermode always comes from the
        // global tint's blendMode, also for a tintBitmap given by the caller.
        AlphaCanvas.createAlphaCanvas(mixed, paint, (cont.`F$2` * 255).toInt()).drawBitmap(it.scale(w, h), 0f, 0f, paint)
    }
    mixed
}
