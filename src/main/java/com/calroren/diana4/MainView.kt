/*
 * Runs the main screen, where the chosen pair of photos is framed in two previews and rendered
 * through the selected filter into three slides. Its companion holds the state other classes read
 * and write: the pair's bitmaps and output size, the filter list and sliders, the crop ratio and
 * the frame cancellations. onResume's takePair leads to loadPreviews, whose preview listeners end
 * in onPreviewsReady, which may open the cropper. A pick in the strip, selector, slides or dice
 * leads to selectIndex and applyFilter, which render in background coroutines and return frames
 * through applyBitmap. Billing unlocks the locked filters.
 */
package com.calroren.diana4

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.filters.*
import base.BaseActivity
import billing.BillingResponses
import billing.BillingResult
import billing.SkuQueryParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import params.FilterParams

/**
 * The main screen: shows the chosen pair of photos blended through the selected filter. Most of
 * its state is read by the other parts of the app through the companion.
 */
class MainView : BaseActivity() {

    /**
     * Companion fields live as long as the process, not the activity, so a recreated MainView
     * finds the filter list, pair and sliders as they were.
     */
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

        /** The display's height in px; the cropper's two frames share it less its 50 dp control row. */
        @JvmField var contentHeight = 0

        /** The two photos of the chosen pair, as framed on the main screen. */
        @JvmField var firstBitmap: Bitmap? = null
        @JvmField var secondBitmap: Bitmap? = null
        /** The size the filters render at. */
        @JvmField var imageWidth = 0
        /**
         * Set by frameOutput from the screen's width and the crop ratio before each preview load.
         */
        @JvmField var imageHeight = 0

        /** The crop box's aspect factors: height = X x width, or width / Y where X > Y. */
        @JvmField var aspectRatioMainX = 1f
        @JvmField var aspectRatioMainY = 1f

        /** The filter list, the index of the selected filter, and whether the gallery's dice also picks a filter. */
        @JvmField var items = ArrayList<FlagState>()
        @JvmField var selectedFilter = 0
        @JvmField var shuffleEnabled = false

        // The pair's previews and the filter strip.
        /** True: the photo's next preview load builds a default crop for it (a new photo). */
        @JvmField var initTopCrop = true
        @JvmField var initBottomCrop = true
        /** The open filter selector, and what gets the index picked in it. */
        lateinit var openFilterSelector: Dismissable
        lateinit var goToFiltersListener: IndexListener

        /** The strip's filters by position: title art, and whether each is unlocked (locked ones are bought). */
        private val filterTitles = intArrayOf(R.drawable.title_ai, R.drawable.title_classic, R.drawable.title_2,
            R.drawable.title_hipster, R.drawable.title_heartbeats, R.drawable.title_5, R.drawable.title_silver_sepia,
            R.drawable.title_silhouette, R.drawable.title_zombie, R.drawable.title_9, R.drawable.title_message,
            R.drawable.title_pop, R.drawable.title_aurora, R.drawable.title_13, R.drawable.title_coral_reef,
            R.drawable.title_your_wish, R.drawable.title_16, R.drawable.title_17, R.drawable.title_18,
            R.drawable.title_sea_punk, R.drawable.title_rockstar, R.drawable.title_rave_on, R.drawable.title_morning_blues,
            R.drawable.title_midnight_flare, R.drawable.title_lights_out, R.drawable.title_island, R.drawable.title_hurry_up,
            R.drawable.title_holo_show, R.drawable.title_rusty, R.drawable.title_hawaii, R.drawable.title_black_ink,
            R.drawable.title_31, R.drawable.title_savanna, R.drawable.title_ghost, R.drawable.title_dreamland,
            R.drawable.title_glitter_mama)
        /**
         * filterTitles has 36 entries, so positions 24 to 35 are the ones setUpPair adds with 0
         * instead of 4 as addFilter's fourth argument.
         */
        private const val FIRST_LOCKED = 24
        // The AI filter (position 0): where its photos come from, and whether its credit line shows.
        /** 0 while the result shown is the AI filter's, with photos from Unsplash: the credit line shows. */
        @JvmField var sourceMode = 0
        /** The Unsplash API's base address, where the AI filter asks for its random photos: a setting (system property "unsplash.api"). */
        @JvmField var unsplashApi: String? = System.getProperty("unsplash.api")
        /** The client for the API's requests and its download tracking. */
        val unsplashClient by lazy { OkHttpClient() }

        // ---- Filters ----
        /** The three filter strengths, 0 to 1. */
        @JvmField var intensity = 0.5f
        @JvmField var contrast = 0.5f
        @JvmField var brightness = 0.5f
        /** The (filter, slide) frames still wanted; a frame whose entry is gone is dropped. */
        @JvmField var cancellations = ArrayList<FilterCancellation>()

        // ---- Purchases ----
        /** The in-app product that unlocks the locked filters. */
        const val UNLOCK_SKU = "unlock_filters"

        /** The billing client, for the SKU query (QuerySkuDetailsContinuation). */
        @JvmStatic fun billingClientOf(mv: MainView) = mv.billingClient

        // Slides, tutorial and label buttons.
        /** The crop aspect ratios the settings panel offers as label buttons: W:H gives X = H/W, Y = W/H. */
        @JvmField val labelInfos = arrayOf(LabelInfo("1:1", 40, 1f, 1f), LabelInfo("4:3", 40, 0.75f, 4f / 3),
            LabelInfo("3:4", 40, 4f / 3, 0.75f), LabelInfo("16:9", 40, 0.5625f, 16f / 9))

        /**
         * hideTutorial is private, so these static wrappers are the way in from outside MainView,
         * always through a given instance.
         */
        @JvmStatic fun setupSlides(mv: MainView, slidesParent: FrameLayout, position: Int) = mv.setupSlides(slidesParent, position)
        @JvmStatic fun hideTutorialOne(mv: MainView) = mv.hideTutorial(R.id.tutorialView1, HideTutorialOneTask(mv))
        @JvmStatic fun hideTutorialTwo(mv: MainView) = mv.hideTutorial(R.id.tutorialView2, HideTutorialTwoTask(mv))

        /** A label button's choice: the crop aspect factors the cropper reads; marks that button and label. */
        @JvmStatic
        fun selectLabel(mv: MainView, x: Float, y: Float, button: ImageButton, label: TextView) {
            // The factors are stored first because loadPreviews' frameOutput reads them to get the
            // new output height.
            aspectRatioMainX = x
            aspectRatioMainY = y
            mv.markLabel(button, label)
            // The pair re-renders at the new ratio; the animation shows until its frames land.
            if (mv.pairChosen()) {
                mv.findCachedView(R.id.aspectRatioAnimation)!!.alpha = 1f
                mv.loadPreviews()
            }
        }
    }

    // The pair: on return from the gallery with a new pair the previews load it (each new photo with a
    // default crop) and then the cropper opens; on return from the cropper confirmed they take its framing.
    /** Each preview has loaded and is framed; when both have, the strip's thumbnails can render. */
    @JvmField var topReady = false
    @JvmField var bottomReady = false
    @JvmField var previewsEnabled = true
    @JvmField var previewsReady = false
    /** A new pair waits for its previews, then for the cropper. */
    private var cropPending = false
    /** The selected entry's frame in the strip. */
    @JvmField var selectedFilterFrame: FrameLayout? = null

    // Purchases: the billing client, the product offered for the locked filters, and the
    // purchases that unlock them.
    private lateinit var billingClient: BillingClient
    @JvmField var selectedSkuDetails: SkuDetails? = null

    // The in-app review prompt.
    lateinit var reviewManager: ReviewManager

    // Slides, panel, tutorial, settings, label buttons and dice.
    /** Label buttons take taps only while set: not while the settings panel moves. */
    @JvmField var enabled = true
    /** Set while the settings panel is open: a tap on the slides then doesn't pull the filter panel up. */
    @JvmField var locked = false
    /** The slide, i.e. the filter position, that the slides pager shows. */
    @JvmField var slidePosition = selectedFilter
    /**
     * The current pager, kept so that setupSlides can detach its adapter and scrollToSlide can
     * move it; it is null before the first setupSlides.
     */
    private var slides: ViewPager2? = null
    private var markedButton: ImageButton? = null
    private var markedLabel: TextView? = null
    /**
     * Limits showTutorial to once per MainView instance, however many resumes there are.
     */
    private var tutorialShown = false
    private lateinit var selector: Dialog
    private lateinit var selectorEntries: FilterAdapter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so everything set up below can already reach this screen through the
        // companion.
        instance = this
        setContentView(R.layout.main_view)
        contentHeight = resources.displayMetrics.heightPixels
        // The colours are read before setupControls, whose markLabel tints the current ratio's
        // button with accentColor.
        followThemeColor()
        setUpPair()
        startBilling()
        reviewManager = ReviewManagerFactory.create(this)
        findCachedView(R.id.rateApp)?.setOnClickListener { requestReview() }
        setupControls()
        // First start: no pair chosen yet, so the gallery opens over the main screen.
        if (!pairChosen()) {
            // The gallery opens on top; when this screen resumes, takePair picks up the slots the
            // gallery changed.
            startActivity(Intent(this, GalleryView::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a colour changed elsewhere since onCreate takes effect.
        followThemeColor()
        takePair()
        showTutorial()
    }

    override fun onDestroy() {
        // Cleared only if it still points at this screen, so destroying an old MainView after a
        // new one exists leaves the new one reachable.
        if (instance === this) instance = null
        billingClient.endConnection()
        super.onDestroy()
    }

    /** Takes the colours from the stored theme colour (the theme picker writes it). */
    fun followThemeColor() {
        // getInt gives -1 when the key is missing, and -1 is then taken as no stored colour.
        val stored = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getInt("ThemeColor", -1)
        accentColor = if (stored == -1) DEFAULT_THEME_COLOR else stored
        // Both shades are recomputed from accentColor each time: 60% of the way to black and 50%
        // of the way to white.
        backgroundColor = ColorUtils.blendARGB(accentColor, Color.BLACK, 0.6f)
        linkColor = ColorUtils.blendARGB(accentColor, Color.WHITE, 0.5f)
    }

    /** Connects the billing client; once connected, queries the unlocking product and owned purchases. */
    private fun startBilling() {
        // The listener receives purchase updates. A null list is skipped, and each purchase goes
        // through handlePurchase's product and state check.
        billingClient = BillingClient.newBuilder(this)
            .setListener { _, purchases -> purchases?.forEach { handlePurchase(it) } }
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The unlocking product is queried, as an in-app item, only when setup reports OK.
                if (billingResult.responseCode == BillingResponses.OK.responseCode) {
                    querySkuDetails(SkuQueryParams("inapp", listOf(UNLOCK_SKU)))
                }
            }

            // A lost connection is not retried here.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Queries the details of the given SKUs (QuerySkuDetailsContinuation is the body). */
    fun querySkuDetails(params: SkuQueryParams) {
        @Suppress("UNCHECKED_CAST")
        val body = QuerySkuDetailsContinuation(this, params, null) as suspend CoroutineScope.() -> Unit
        // Launched on the main dispatcher in a scope of its own; the continuation object itself
        // serves as the coroutine body.
        CoroutineScope(Dispatchers.Main).launch(block = body)
    }

    /** Unlocks the locked filters when [purchase] is the unlocking product, paid for. */
    fun handlePurchase(purchase: Purchase) {
        // Any other product, and any purchase not in the PURCHASED state such as a pending one,
        // leaves the filters as they are.
        if (purchase.sku != UNLOCK_SKU || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        // Every entry is enabled, not only the locked ones, and the strip's adapter is told to
        // redraw all of them.
        for (item in items) item.enabled = true
        (findCachedView(R.id.filtersRecycler) as RecyclerView?)?.adapter?.notifyDataSetChanged()
    }

    /** Whether filter [index] is locked: selecting it starts the purchase flow instead. */
    fun isLocked(index: Int) = items.getOrNull(index)?.enabled == false

    /** Starts the purchase flow for the unlocking product, once its details have come. */
    fun startPurchaseFlow() {
        // Returns quietly until selectedSkuDetails has been set, for example while billing is
        // still connecting.
        val sku = selectedSkuDetails ?: return
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
    }

    /** Asks for the in-app review flow; ReviewFlowListener opens it, or the store page on failure. */
    fun requestReview() {
        reviewManager.requestReviewFlow().addOnCompleteListener(ReviewFlowListener<Any>(this))
    }

    /** Opens a link (the credit line's) in the browser. */
    fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * A pair counts as chosen only when both slots of the gallery adapter hold a URI.
     */
    private fun pairChosen() = app.filters.GalleryAdapter2.selectedUri != null &&
        app.filters.GalleryAdapter2.secondSelectedUri != null

    private fun setUpPair() {
        // Runs first, so imageWidth and imageHeight are set before anything renders.
        frameOutput()
        // PAN_LIMIT_CENTER lets each preview pan until an edge of the photo reaches the view's
        // centre.
        for (id in intArrayOf(R.id.topPreview, R.id.bottomPreview))
            (findCachedView(id) as SubsamplingScaleImageView).setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER)
        // items lives in the companion, so it is filled once per process; a recreated screen
        // reuses the list instead of adding 36 duplicate entries.
        if (items.isEmpty())
            for ((position, title) in filterTitles.withIndex())
                FilterItemAdder.addFilter(position, title, false, if (position < FIRST_LOCKED) 4 else 0, items)
        val strip = findCachedView(R.id.filtersRecycler) as RecyclerView
        strip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        strip.adapter = FilterAdapter(items, this, resources)
        // A pick from the selector arrives here: the strip scrolls smoothly to the entry while
        // selectIndex renders it at once.
        goToFiltersListener = object : IndexListener {
            override fun onIndexChanged(index: Int) {
                val scroller = CenterSmoothScroller(this@MainView, index, this@MainView)
                scroller.targetPosition = index
                strip.layoutManager!!.startSmoothScroll(scroller)
                selectIndex(index)
            }
        }
        findCachedView(R.id.openGallery)!!.setOnClickListener { startActivity(Intent(this, GalleryView::class.java)) }
        // The cropper button does nothing until a pair has been chosen.
        findCachedView(R.id.openCropper)!!.setOnClickListener { if (pairChosen()) openCropper() }
        findCachedView(R.id.openSelector)!!.setOnClickListener { openSelector() }
        // Built last, after items is filled, because the selector's entries are taken from items.
        buildSelector()
    }

    /** The output size: the screen's width, and the height that the crop box's aspect factors give. */
    private fun frameOutput() {
        // Example on a screen 1080 px wide: 1:1 (X = Y = 1) takes the else branch and gives 1080 x
        // 1080; 4:3 (X 0.75) gives 810; 3:4 (X 4/3 > Y 0.75) gives 1080 / 0.75 = 1440; 16:9 gives
        // 607.5, rounded to 608.
        imageWidth = resources.displayMetrics.widthPixels
        imageHeight = (if (aspectRatioMainX > aspectRatioMainY) imageWidth / aspectRatioMainY
            else imageWidth * aspectRatioMainX).roundToInt()
    }

    /** On return: a pair the gallery confirmed loads (then the cropper opens); a confirmed framing reloads. */
    private fun takePair() {
        // Both flags are read before they are reset, so a change to either slot is acted on once,
        // on the first resume after it.
        val left = GalleryView.leftSlotChanged
        val right = GalleryView.rightSlotChanged
        if (left || right) {
            GalleryView.leftSlotChanged = false
            GalleryView.rightSlotChanged = false
            // A changed slot's flags make its next preview load build a default crop, and the
            // cropper's reset flag for that slot is raised too; an unchanged slot keeps its
            // framing.
            if (left) { initTopCrop = true; CustomCropper.upperReset = true }
            if (right) { initBottomCrop = true; CustomCropper.bottomReset = true }
            // Only a new pair goes on to the cropper, once both previews are ready
            // (onPreviewsReady).
            cropPending = true
            loadPreviews()
        } else if (CustomCropper.confirmed) {
            CustomCropper.confirmed = false
            loadPreviews()
        }
    }

    /** Loads the pair into the previews; their listeners frame them and refresh the strip. */
    fun loadPreviews() {
        // The output size is recomputed first, since a label pick may have changed the crop ratio.
        frameOutput()
        // The ready flags are reset so that readiness is reported afresh for this load.
        topReady = false
        bottomReady = false
        previewsReady = false
        val top = findCachedView(R.id.topPreview) as SubsamplingScaleImageView
        top.setOnImageEventListener(TopPreviewListener(this))
        // Both URIs must be set, or !! throws. selectLabel checks pairChosen first, and rollDices
        // has just filled the slots.
        top.setImage(ImageSource.uri(GalleryAdapter2.selectedUri!!))
        val bottom = findCachedView(R.id.bottomPreview) as SubsamplingScaleImageView
        bottom.setOnImageEventListener(BottomPreviewListener(this))
        bottom.setImage(ImageSource.uri(GalleryAdapter2.secondSelectedUri!!))
        // Then the previews' scale is set up and the slides are (re)built over the blend.
        top.post(PreviewSetupRunnable(this))
    }

    /** Both previews are framed: the thumbnails may render, and a new pair goes on to the cropper. */
    fun onPreviewsReady() {
        previewsReady = true
        // cropPending is one-shot: it is cleared before opening, so later preview loads of the
        // same pair do not reopen the cropper.
        if (cropPending) {
            cropPending = false
            openCropper()
        }
    }

    fun openCropper() = startActivity(Intent(this, CustomCropper::class.java))

    /**
     * Frames a preview by a crop state: the photo's part under the crop box fills imageWidth at the
     * preview's centre. The cropper's frames span the screen's width, which the box's width times
     * the state's scale spans; the anchors place the box within the photo (0..1 of the room left).
     */
    fun applyCrop(state: CropParams, preview: SubsamplingScaleImageView) {
        // A photo turned 90 or 270 degrees swaps its source width and height, so the crop is
        // measured in the photo as it is shown.
        val turned = preview.appliedOrientation % 180 != 0
        val sourceWidth = if (turned) preview.sHeight else preview.sWidth
        val sourceHeight = if (turned) preview.sWidth else preview.sHeight
        // Example: on a screen 1080 wide, scale 2 gives a crop 540 source px wide, and a 4:3 box
        // makes it 405 high. The preview scale is then 1080 / 540 = 2. With sourceWidth 4000 and
        // anchorX 0.5, the centre's x is 0.5 x 3460 + 270 = 2000, the photo's middle; anchorX 0
        // puts the crop's left edge at the photo's left edge.
        val cropWidth = resources.displayMetrics.widthPixels / state.scale
        val cropHeight = cropWidth * state.boxHeight / state.boxWidth
        preview.setScaleAndCenter(imageWidth / cropWidth, PointF(
            state.anchorX * (sourceWidth - cropWidth) + cropWidth / 2,
            state.anchorY * (sourceHeight - cropHeight) + cropHeight / 2))
    }

    /** The photo as a preview frames it: imageWidth by imageHeight around the preview's centre. */
    fun framedBitmap(preview: SubsamplingScaleImageView): Bitmap {
        // A new ARGB_8888 bitmap of the output size; the preview view is drawn into it, so only
        // what the view shows is captured.
        val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The translation centres the preview in the output: a 1080 x 1920 preview drawn into 1080
        // x 810 shifts by (0, -555) and keeps its middle 810 rows.
        canvas.translate((imageWidth - preview.width) / 2f, (imageHeight - preview.height) / 2f)
        preview.draw(canvas)
        return bitmap
    }

    /** Readies the strip for the pair's thumbnails: scrolls it to the selected filter unless [stay]. */
    @JvmOverloads
    fun refresh(stay: Boolean = false) {
        // Jumps without animation; with stay true the strip is left where the user scrolled it.
        if (!stay) (findCachedView(R.id.filtersRecycler) as RecyclerView).scrollToPosition(selectedFilter)
    }

    /** While busy, the progress shows and no thumbnails render. */
    fun setBusy(busy: Boolean) {
        // INVISIBLE rather than GONE keeps the progress view's space in the layout while idle.
        previewsEnabled = !busy
        findCachedView(R.id.graphic)!!.visibility = if (busy) View.VISIBLE else View.INVISIBLE
    }

    /** Selects filter n: its strip entry is marked and it renders. A locked one is not selected. */
    fun selectIndex(n: Int) {
        // isLocked is false for an index outside items, because getOrNull gives null and null ==
        // false is false, so such an index is selected normally.
        if (isLocked(n)) {
            // Locked filter: the purchase flow starts instead; it stays locked unless a purchase comes.
            startPurchaseFlow()
            return
        }
        // Each selection of the AI filter makes a new mix from new photos.
        if (n == 0) newAiMix = true
        // old is kept so that both the previous entry and the new one redraw.
        val old = selectedFilter
        // Set before scrollToSlide: moving the pager fires onPageSelected, whose position !=
        // selectedFilter check then sees no change and does not select again.
        selectedFilter = n
        scrollToSlide(n)
        val strip = (findCachedView(R.id.filtersRecycler) as RecyclerView).adapter!!
        strip.notifyItemChanged(old)
        strip.notifyItemChanged(n)
        applyFilter(n)
    }

    /** Builds the filter selector, a grid of the filters' title art; openSelector() shows it. */
    private fun buildSelector() {
        val grid = GridView(this)
        grid.numColumns = 4
        // Takes a snapshot array of the items' values at build time, so the selector has as many
        // entries as items had then.
        selectorEntries = FilterAdapter2(this, Array(items.size) { items[it].value })
        grid.adapter = selectorEntries
        selector = Dialog(this)
        selector.setContentView(grid)
        // Lets other classes close the selector; canDismiss is true only while the dialog is
        // showing.
        openFilterSelector = object : Dismissable {
            override fun canDismiss() = selector.isShowing
            override fun dismiss() = selector.dismiss()
        }
    }

    /** Opens the filter selector, the selected filter marked. */
    fun openSelector() {
        // Refreshed before every show, so the grid's marks follow the current selectedFilter.
        selectorEntries.notifyDataSetChanged()
        selector.show()
    }

    // ---- Filters: rendering the selected filter into the slides ----

    /** Set when the first rendered frames are revealed. */
    @JvmField var finalized = false
    /**
     * The job of the latest applyFilter call; cancelling it cancels every frame coroutine it
     * launched, since they are its children.
     */
    private var rendering: Job? = null

    /**
     * Renders filter n into the middle slide and its neighbours n - 1 and n + 1 into the left and
     * right ones, off the main thread. Frames of an earlier call are cancelled and unregistered;
     * frameCount counts this call's frames, and the last one to land reveals the slides.
     */
    fun applyFilter(n: Int) {
        // The earlier frames are stopped and their entries dropped before the new ones register,
        // so a frame from an earlier call that still finishes finds no entry and is discarded.
        rendering?.cancel()
        cancellations.clear()
        // The credit line belongs to the AI filter's result (position 0); it hides for the others.
        sourceMode = if (n == 0) 0 else 1
        // For the AI filter the credit runs only after its frame is ready, in renderFilter.
        if (n != 0) UnsplashCredit(this).run()
        // Example: n 0 has no left neighbour, so -1 is dropped, its slide is cleared and two
        // frames render; n 35, the last of 36, loses its right neighbour the same way.
        val slides = listOf(n - 1 to R.id.left, n to R.id.middle, n + 1 to R.id.right)
            .map { (filter, id) -> filter to findCachedView(id) as MaskedView }
            .filter { (filter, view) -> (filter in 0 until items.size).also { if (!it) view.setImageDrawable(null) } }
        // Must equal the number of frames launched, and is set before any of them can land and
        // count it down.
        frameCount = slides.size
        for ((filter, view) in slides) cancellations.add(FilterCancellation(filter, view, false, 0))
        // Each slide renders in its own child coroutine on the default dispatcher, so the filters
        // can run in parallel.
        rendering = CoroutineScope(Dispatchers.Default).launch {
            for ((filter, view) in slides) launch { renderFilter(filter, view) }
        }
    }

    // Runs filter n's task function, or for a position without one its applyFilterN.
    private suspend fun renderFilter(n: Int, view: ImageView) {
        // The AI filter: a new mix when one is asked for (newAiMix), else its cached one; then its credit.
        if (n == 0) {
            // The sliders' current values and a FilterParams with the shared client and API
            // address go in; the credit update runs on the main thread after ai returns.
            ai(newAiMix, view, resources, intensity, contrast, brightness, FilterParams(unsplashClient, unsplashApi), this)
            return withContext(Dispatchers.Main) { UnsplashCredit(this@MainView).run() }
        }
        // Positions with a task function render and deliver their own frame: 3, 4, 6 to 8, 10 to
        // 12, 14, 15, 19 to 30 and 32 to 35.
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
        // Of 0 to 35, this leaves positions 2, 5, 9, 13, 16, 17, 18 and 31 for the plain-mode
        // filters and only position 1 for applyDefaultFilter below.
        val filter: ((Bitmap, Bitmap, Resources, Float, Float, Float, Int, Int) -> Bitmap)? = when (n) {
            2 -> ::applyFilter2; 5 -> ::applyFilter5; 9 -> ::applyFilter9; 13 -> ::applyFilter13
            16 -> ::applyFilter16; 17 -> ::applyFilter17; 18 -> ::applyFilter18; 31 -> ::applyFilter31
            else -> null
        }
        val res = BitmapResources.checkAndGetResources(firstBitmap, "firstBitmap", secondBitmap, "secondBitmap", this, "resources")
        // Both bitmaps must be set by now; !! throws if either is still null.
        val first = firstBitmap!!
        val second = secondBitmap!!
        // The frame is delivered with its position n, which is what its cancellation entry is
        // matched by.
        applyBitmap(view, filter?.invoke(first, second, res, intensity, contrast, brightness, imageWidth, imageHeight)
            ?: applyDefaultFilter(first, second, intensity, contrast, imageWidth, imageHeight), n)
    }

    /** Wires the main screen's own controls: the dice, the settings panel and its label buttons. */
    private fun setupControls() {
        findCachedView(R.id.rollDices)!!.setOnClickListener { rollDices() }
        findCachedView(R.id.settings)!!.setOnClickListener { openSettings() }
        findCachedView(R.id.closeSettings)!!.setOnClickListener { closeSettings() }
        ButtonTints.bindTintTouch(findCachedView(R.id.rollDices) as ImageButton)
        ButtonTints.bindTintTouch(findCachedView(R.id.settings) as ImageButton)
        ButtonTints.bindTextColorTouch(findCachedView(R.id.closeSettings) as Button)
        val row = findCachedView(R.id.labels) as LinearLayout
        // One cell per ratio in labelInfos, inflated without attaching and then added to the row.
        for (info in labelInfos) {
            val cell = layoutInflater.inflate(R.layout.label_button, row, false)
            val button = cell.findViewById<ImageButton>(R.id.labelButton)!!
            val label = cell.findViewById<TextView>(R.id.labelText)!!
            label.text = info.text
            // The button takes the ratio's shape, W:H within a square of info.size dp.
            button.layoutParams.width = PhotoUtils.dpToPx((info.size * min(1f, info.offsetY)).roundToInt())
            button.layoutParams.height = PhotoUtils.dpToPx((info.size * min(1f, info.offsetX)).roundToInt())
            button.setOnClickListener(ButtonClickListener(this, info, button, label))
            label.setOnClickListener(TextButtonClickListener(this, info, button, label))
            ButtonTints.bindTintTouch(button)
            row.addView(cell)
            // Exact float equality: the button is marked only when the stored factors are exactly
            // this LabelInfo's values.
            if (info.offsetX == aspectRatioMainX && info.offsetY == aspectRatioMainY) markLabel(button, label)
        }
    }

    /** Marks the chosen label button and its label with the accent colour, unmarking the last one. */
    private fun markLabel(button: ImageButton, label: TextView) {
        // A null tint list restores the button's default look; on the first call nothing is marked
        // yet.
        markedButton?.backgroundTintList = null
        markedLabel?.setTextColor(Color.WHITE)
        button.backgroundTintList = ColorStateList.valueOf(accentColor)
        label.setTextColor(accentColor)
        markedButton = button
        markedLabel = label
    }

    /** Puts the slides, a pager with a page per filter, into slidesParent at the given slide. */
    fun setupSlides(slidesParent: FrameLayout, position: Int) {
        // Dropping the old adapter removes its pages' fragments.
        slides?.adapter = null
        slidesParent.removeAllViews()
        val pager = ViewPager2(this)
        pager.adapter = SlidesAdapter(this, items.size)
        // Jumps to the slide without animation before the callback is registered, so this jump
        // never triggers selectIndex.
        pager.setCurrentItem(position, false)
        // Read back from the pager rather than taken from position, so slidePosition holds
        // whatever item the pager actually took.
        slidePosition = pager.currentItem
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A swipe selects and renders the neighbouring filter.
                slidePosition = position
                // A locked position swiped to starts the purchase flow in selectIndex, while the
                // pager stays on that slide.
                if (position != selectedFilter) selectIndex(position)
            }
        })
        slidesParent.addView(pager, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        slides = pager
    }

    /** Moves the slides to a filter position (the strip has scrolled there). */
    fun scrollToSlide(position: Int) {
        slidePosition = position
        // Null before setupSlides has run; then only slidePosition changes.
        slides?.setCurrentItem(position, false)
    }

    /** Hides the slides at once, so the previews of the pair under them show. */
    fun hideSlides() {
        ViewAlphaHelper.fadeLayoutAndFind(findCachedView(R.id.slides) as LinearLayout, "slides", 0f, this, R.id.slidesParent).alpha = 0f
    }

    /** Fades the slides back in. */
    fun showSlides() {
        // Each animation starts from the view's current alpha, so a fade that starts part-way does
        // not jump; both the slides and their parent fade in.
        for (view in arrayOf(findCachedView(R.id.slides)!!, findCachedView(R.id.slidesParent)!!)) {
            ValueAnimator.ofFloat(view.alpha, 1f).apply {
                duration = 600
                addUpdateListener(ViewAlphaUpdateListener(view, duration))
                start()
            }
        }
    }

    /** Pulls the filter panel up. */
    fun expandPanel() {
        (findCachedView(R.id.sliding_layout) as SlidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    /** Shows the tutorial once the pair is on the main screen, until it has been seen ("Tutorial_Main"). */
    private fun showTutorial() {
        // Three conditions: not yet shown by this instance, a pair chosen, and the stored flag
        // still at its default true.
        if (tutorialShown || !pairChosen() || !getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getBoolean("Tutorial_Main", true)) return
        tutorialShown = true
        // Posted 800 ms later on the main looper; tutorialShown is set first so a second resume
        // within the delay does not post it twice.
        Handler(mainLooper).postDelayed(ShowTutorialTask(this), 800)
    }

    /** Slides a tutorial view out, hides it at the end and remembers that the tutorial was seen. */
    private fun hideTutorial(id: Int, hider: Runnable) {
        // The view moves up by 125 dp while it fades out; hider runs when the animation ends.
        findCachedView(id)!!.animate().translationY(-PhotoUtils.dpToPx(125).toFloat()).alpha(0f).withEndAction(hider)
        // The seen flag is stored as soon as hiding starts, not at its end.
        getSharedPreferences("UserConfig", Context.MODE_PRIVATE).edit().putBoolean("Tutorial_Main", false).apply()
    }

    /** Opens the settings panel: it slides up fading in while the upper grid slides out of sight. */
    fun openSettings() = moveSettings(true)

    /** Closes the settings panel: it slides down fading out while the upper grid slides back. */
    fun closeSettings() = moveSettings(false)

    private fun moveSettings(open: Boolean) {
        val panel = findCachedView(R.id.settingsContent)!!
        val grid = findCachedView(R.id.upperGrid)!!
        // Label buttons are off while the panel moves; only the panel's animation turns them back
        // on, at its end.
        enabled = false
        // locked follows the target state at once, before the panel has arrived.
        locked = open
        // Starting from the current translationY lets a reversal part-way continue from where the
        // panel is; closed is one panel height down.
        ValueAnimator.ofFloat(panel.translationY, if (open) 0f else panel.height.toFloat()).apply {
            addUpdateListener(SettingsFadeAnimator(this@MainView))
            doOnEnd { enabled = true }
            start()
        }
        // The upper grid moves up by its own height while the panel opens, and back to 0 when it
        // closes.
        ValueAnimator.ofFloat(grid.translationY, if (open) -grid.height.toFloat() else 0f).apply {
            addUpdateListener(UpperGridAnimator(this@MainView))
            start()
        }
    }

    /** The dice: a new random pair from the gallery's photos, picked as the gallery's dice picks it, then shown. */
    fun rollDices() {
        val photos = GalleryView.photoUris
        // At least four photos: at most the two current ones are excluded, so fresh keeps two or
        // more and fresh[0] and fresh[1] exist.
        if (photos.size < 4) return
        // Neither new photo is in a slot; a slot whose cropper lock is on keeps its photo, and a new
        // photo gets a default crop. The new pair is the confirmed one, and the previews show it.
        val fresh = photos.filter { it != GalleryAdapter2.selectedUri && it != GalleryAdapter2.secondSelectedUri }.shuffled()
        // Each slot is replaced only when its unlocked flag is false; a replaced slot gets the
        // same reset flags as a gallery change in takePair.
        if (!CustomCropper.upperUnlocked) { GalleryAdapter2.selectedUri = fresh[0]; initTopCrop = true; CustomCropper.upperReset = true }
        if (!CustomCropper.bottomUnlocked) { GalleryAdapter2.secondSelectedUri = fresh[1]; initBottomCrop = true; CustomCropper.bottomReset = true }
        GalleryAdapter2.fallbackUri = GalleryAdapter2.selectedUri
        GalleryAdapter2.pendingUri = GalleryAdapter2.secondSelectedUri
        // cropPending is not set here, so a roll reloads the previews without opening the cropper.
        loadPreviews()
    }
}
