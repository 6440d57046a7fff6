package com.calroren.diana4

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import app.filters.FlagState
import app.filters.*
import base.BaseActivity
import okhttp3.OkHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import params.FilterParams

/**
 * The main screen: shows the chosen pair of photos blended through the selected filter. Most of
 * its state is read by the other parts of the app through the companion.
 */
class MainView : BaseActivity() {

    companion object {
        /** The theme colour used until the theme picker has stored one. */
        const val DEFAULT_THEME_COLOR = -0x8a6a3c

        /** The live main screen, or null before it is created and after it is destroyed. */
        @JvmField var instance: MainView? = null

        /** Tint for pressed and selected controls: the stored "ThemeColor". */
        @JvmField var accentColor = DEFAULT_THEME_COLOR
        /** Background of the filter buttons, a dark shade of the accent colour. */
        @JvmField var backgroundColor = ColorUtils.blendARGB(DEFAULT_THEME_COLOR, Color.BLACK, 0.6f)
        /** Colour of the links in the credit line, a light shade of the accent colour. */
        @JvmField var linkColor = ColorUtils.blendARGB(DEFAULT_THEME_COLOR, Color.WHITE, 0.5f)

        /** Height of the screen's content area in px. */
        @JvmField var contentHeight = 0

        /** The two photos of the chosen pair, as framed on the main screen. */
        @JvmField var firstBitmap: Bitmap? = null
        @JvmField var secondBitmap: Bitmap? = null
        /** The size the filters render at. */
        @JvmField var imageWidth = 0
        @JvmField var imageHeight = 0

        /** The crop box's aspect factors: height = X x width, or width / Y where X > Y. */
        @JvmField var aspectRatioMainX = 1f
        @JvmField var aspectRatioMainY = 1f

        /** The filter list, the index of the selected filter, and whether the dice also picks a filter. */
        @JvmField var items = ArrayList<FlagState>()
        @JvmField var selectedFilter = 0
        @JvmField var shuffleEnabled = false

        // The AI filter (position 0): where its photos come from, and whether its credit line shows.
        /** 0 while the result shown is the AI filter's, with photos from Unsplash: the credit line shows. */
        @JvmField var sourceMode = 0
        /** The Unsplash API's base address: a setting (system property "unsplash.api"), pointed at this machine by the start and the tests. */
        @JvmField var unsplashApi: String? = System.getProperty("unsplash.api")
        /** The client for the API's requests and its download tracking. */
        val unsplashClient by lazy { OkHttpClient() }

        // ---- Filters (issue 6) ----
        /** The three filter strengths, 0 to 1. */
        @JvmField var intensity = 0.5f
        @JvmField var contrast = 0.5f
        @JvmField var brightness = 0.5f
        /** The (filter, slide) frames still wanted; a frame whose entry is gone is dropped. */
        @JvmField var cancellations = ArrayList<FilterCancellation>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.main_view)
        contentHeight = resources.displayMetrics.heightPixels
        followThemeColor()
        // First start: no pair chosen yet, so the gallery opens over the main screen.
        if (!pairChosen()) {
            startActivity(Intent(this, GalleryView::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        followThemeColor()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    /** Takes the colours from the stored theme colour (the theme picker writes it). */
    fun followThemeColor() {
        val stored = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getInt("ThemeColor", -1)
        accentColor = if (stored == -1) DEFAULT_THEME_COLOR else stored
        backgroundColor = ColorUtils.blendARGB(accentColor, Color.BLACK, 0.6f)
        linkColor = ColorUtils.blendARGB(accentColor, Color.WHITE, 0.5f)
    }

    /** Opens a link (the credit line's) in the browser. */
    fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    private fun pairChosen() = app.filters.GalleryAdapter2.selectedUri != null &&
        app.filters.GalleryAdapter2.secondSelectedUri != null

    // ---- Filters (issue 6): rendering the selected filter into the slides ----

    /** Set when the first rendered frames are revealed. */
    @JvmField var finalized = false
    private var rendering: Job? = null

    /**
     * Renders filter n into the middle slide and its neighbours n - 1 and n + 1 into the left and
     * right ones, off the main thread. Frames of an earlier call are cancelled and unregistered;
     * frameCount counts this call's frames, and the last one to land reveals the slides.
     */
    fun applyFilter(n: Int) {
        rendering?.cancel()
        cancellations.clear()
        // The credit line belongs to the AI filter's result (position 0); it hides for the others.
        sourceMode = if (n == 0) 0 else 1
        if (n != 0) UnsplashCredit(this).run()
        val slides = listOf(n - 1 to R.id.left, n to R.id.middle, n + 1 to R.id.right)
            .map { (filter, id) -> filter to findCachedView(id) as MaskedView }
            .filter { (filter, view) -> (filter in 0 until items.size).also { if (!it) view.setImageDrawable(null) } }
        frameCount = slides.size
        for ((filter, view) in slides) cancellations.add(FilterCancellation(filter, view, false, 0))
        rendering = CoroutineScope(Dispatchers.Default).launch {
            for ((filter, view) in slides) launch { renderFilter(filter, view) }
        }
    }

    // Runs filter n's task function, or for a position without one its applyFilterN.
    private suspend fun renderFilter(n: Int, view: ImageView) {
        // The AI filter: a new mix when one is asked for (isReady), else its cached one; then its credit.
        if (n == 0) {
            ai(isReady, view, resources, intensity, contrast, brightness, FilterParams(unsplashClient, unsplashApi), this)
            return withContext(Dispatchers.Main) { UnsplashCredit(this@MainView).run() }
        }
        val task: (suspend (ImageView, Resources, Float, Float, Float) -> Unit)? = when (n) {
            3 -> ::hipsterFilterCoroutine; 4 -> ::heartbeatsFilterCoroutine; 6 -> ::silverSepiaFilter
            7 -> ::silhouetteFilter; 8 -> ::zombieApocalypseFilterCoroutine; 10 -> ::messageInTheBottleFilterCoroutine
            11 -> ::pop; 12 -> ::aurora; 14 -> ::coralReefFilterJob; 15 -> ::yourWishFilterCoroutine
            19 -> ::seaPunkFilter; 20 -> ::rockstar; 21 -> ::raveOn; 22 -> ::morningBlues; 23 -> ::midnightFlare
            24 -> ::lightsOutFilterCoroutine; 25 -> ::islandFilterCoroutine; 26 -> ::hurryUpFilterCoroutine
            27 -> ::holoShowFilterCoroutine; 28 -> ::rustyFilterJob; 29 -> ::hawaiiFilterCoroutine; 30 -> ::blackInk
            32 -> ::savannaFilter; 33 -> ::ghostFilterCoroutine; 34 -> ::dreamlandFilterJob; 35 -> ::glitterMamaFilterCoroutine
            else -> null
        }
        if (task != null) return task(view, resources, intensity, contrast, brightness)
        val filter: ((Bitmap, Bitmap, Resources, Float, Float, Float, Int, Int) -> Bitmap)? = when (n) {
            2 -> ::applyFilter2; 5 -> ::applyFilter5; 9 -> ::applyFilter9; 13 -> ::applyFilter13
            16 -> ::applyFilter16; 17 -> ::applyFilter17; 18 -> ::applyFilter18; 31 -> ::applyFilter31
            else -> null
        }
        val first = firstBitmap!!
        val second = secondBitmap!!
        applyBitmap(view, filter?.invoke(first, second, resources, intensity, contrast, brightness, imageWidth, imageHeight)
            ?: applyDefaultFilter(first, second, intensity, contrast, imageWidth, imageHeight), n)
    }
}
