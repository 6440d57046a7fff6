package com.calroren.diana4

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.core.graphics.ColorUtils
import app.filters.FlagState
import base.BaseActivity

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

    private fun pairChosen() = app.filters.GalleryAdapter2.selectedUri != null &&
        app.filters.GalleryAdapter2.secondSelectedUri != null
}
