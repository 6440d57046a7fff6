/*
 * Runs a two-image cropping screen: each half shows one of the two gallery selections in a
 * pan-and-zoom view with a crop box handled by a SingleFingerView. State lives in companion
 * fields, so saved scale, center, margins and box size outlive the activity and are restored when
 * it is reopened. Loading callbacks either restore that saved state or record a baseline. Confirm
 * saves both halves, turns each view's pan and zoom into normalized CropParams through
 * computeCropState and clampOffset, then animates out and runs CropperFinisher. Back and the
 * reverse button go through resetViews, which puts the saved positions back.
 */
package com.calroren.diana4

import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import app.filters.ButtonTints
import app.filters.CropParams
import app.filters.CropperFinisher
import app.filters.GalleryAdapter2
import app.filters.PhotoUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import kotlin.math.roundToInt

/**
 * Index 0 in the companion helpers selects the upper half; any other index selects the bottom
 * half.
 */
class CustomCropper : AppCompatActivity() {

    /**
     * Static state shared with other classes; it keeps its values across activity instances until
     * something overwrites it.
     */
    companion object {
        /**
         * Set in onCreate only after both gallery URIs are confirmed present, so reading it before
         * a successful onCreate throws.
         */
        lateinit var instance: CustomCropper
        /**
         * True means the lock icon is shown at full alpha and the unlock icon is hidden; onCreate
         * reapplies this after layout.
         */
        var upperUnlocked: Boolean = false
        var bottomUnlocked: Boolean = false
        /**
         * Saved view center and scale, written by saveUpperState and saveBottomState and handed
         * back to setScaleAndCenter.
         */
        var upperCenter: PointF? = null
        var bottomCenter: PointF? = null
        /**
         * Non-null means a half has saved state; x holds the top margin and y the left margin, in
         * that order.
         */
        @JvmField
        var upperMargins: PointF? = null
        @JvmField
        var bottomMargins: PointF? = null
        var upperScale: Float? = null
        var bottomScale: Float? = null
        /**
         * Crop box width and height in pixels, copied into boxWidth and boxHeight by resetViews.
         */
        var upperSize: PointF? = null
        var bottomSize: PointF? = null
        /**
         * When true at onCreate, that half's saved margins, size, scale and center are cleared, so
         * it starts fresh.
         */
        var upperReset: Boolean = false
        var bottomReset: Boolean = false
        /**
         * Cleared on each onCreate and by resetViews, which also hides the reverse button.
         */
        @JvmField
        var reversed: Boolean = false
        /**
         * Set only by the confirm handler.
         */
        var confirmed: Boolean = false
        var saved: Boolean = false
        /**
         * Must be assigned before either image finishes loading, since the load callbacks and
         * resetViews use them without a check.
         */
        lateinit var bottomFinger: SingleFingerView
        lateinit var upperFinger: SingleFingerView
        /**
         * Must be non-null when confirm is pressed or either save method runs; confirm and the
         * back animation set them to null afterwards.
         */
        @JvmField
        var bottomCropView: ImageView? = null
        @JvmField
        var upperCropView: ImageView? = null
        /**
         * Filled in by computeCropState on confirm and replaceable through the setters below.
         */
        @JvmField
        var bottomState = CropParams()
        @JvmField
        var upperState = CropParams()
        /**
         * Set in onCreate only after the URI check passes.
         */
        var created = false

        @JvmStatic
        fun setUpperState(state: CropParams) {
            upperState = state
        }

        @JvmStatic
        fun setBottomState(state: CropParams) {
            bottomState = state
        }

        /**
         * Flips the unlocked flag for one half and swaps the two icons' alpha to match.
         */
        fun toggleLockIcon(cropper: CustomCropper, idx: Int) {

            val isUpper = idx == 0
            val activeIn = if (isUpper) R.id.upperLockIcon else R.id.bottomLockIcon
            val inactiveID = if (isUpper) R.id.upperUnlockIcon else R.id.bottomUnlockIcon
            val prev = if (isUpper) upperUnlocked else bottomUnlocked
            val new = !prev
            if (isUpper) upperUnlocked = new else bottomUnlocked = new
            // Example: bottom half locked (false) becomes true, so bottomLockIcon gets alpha 1 and
            // bottomUnlockIcon gets alpha 0.
            val (lockAlpha, unlockAlpha) = if (new) 1f to 0f else 0f to 1f
            val active = cropper.findViewById<ImageView>(activeIn)!!
            active.alpha = lockAlpha
            val inactive = cropper.findViewById<ImageView>(inactiveID)!!
            inactive.alpha = unlockAlpha

        }

        /**
         * Slides a half's lock panel in or out over 200 ms and turns its arrow; the open flag
         * lives on the activity, so it starts closed for each new instance.
         */
        fun toggleLockPanel(cropper: CustomCropper, idx: Int) {

            val isUpper = idx == 0
            val arrowID = if (isUpper) R.id.upperArrow else R.id.bottomArrow
            val lockID = if (isUpper) R.id.upperLock else R.id.bottomLock
            // Open panel: it moves back to translation 0 and the arrow turns to 180°. Closed
            // panel: it moves 70 dp to the left and the arrow turns to 0°.
            val open = if (isUpper) cropper.upperOpen else cropper.bottomOpen
            if (open) {
                if (isUpper) cropper.upperOpen = false else cropper.bottomOpen = false
                cropper.findViewById<FrameLayout>(lockID)!!
                    .animate()
                    .translationX(0f)
                    .setDuration(200)
                    .start()
                cropper.findViewById<ImageView>(arrowID)!!
                    .animate()
                    .rotation(180f)
                    .setDuration(200)
                    .start()
            } else {
                if (isUpper) cropper.upperOpen = true else cropper.bottomOpen = true
                cropper.findViewById<FrameLayout>(lockID)!!
                    .animate()
                    .translationX(-PhotoUtils.dpToPx(70).toFloat())
                    .setDuration(200)
                    .start()
                cropper.findViewById<ImageView>(arrowID)!!
                    .animate()
                    .rotation(0f)
                    .setDuration(200)
                    .start()
            }
        }

        /**
         * Puts saved positions back for each half that has saved margins, then marks the screen as
         * not reversed.
         */
        fun resetViews(cropper: CustomCropper) {

            // Only margins are checked; scale and size are read with !!, which relies on
            // saveUpperState having written all of them together.
            if (upperMargins != null) {
                cropper.findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!
                    .setScaleAndCenter(upperScale!!, upperCenter)
                upperState.boxWidth = upperSize!!.x
                upperState.boxHeight = upperSize!!.y
                // Runs after boxWidth and boxHeight change so the crop view is laid out at the
                // restored size.
                upperFinger.layoutCropView()
            }

            if (bottomMargins != null) {
                cropper.findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!
                    .setScaleAndCenter(bottomScale!!, bottomCenter)
                bottomState.boxWidth = bottomSize!!.x
                bottomState.boxHeight = bottomSize!!.y
                bottomFinger.layoutCropView()
            }

            reversed = false
            cropper.findViewById<ImageButton>(R.id.reverse)!!.visibility = View.INVISIBLE

        }

    }

    /**
     * Per-instance flags: panel open state and whether each image has finished loading.
     */
    var upperOpen = false
    var bottomOpen = false
    var upperLoaded = false
    var bottomLoaded = false

    /**
     * Sets up views, listeners and animations; the images load asynchronously and finish in the
     * load callbacks below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Both selected URIs are required; without them the activity closes with a fade and skips
        // all setup, leaving instance and created unchanged.
        if (GalleryAdapter2.selectedUri == null || GalleryAdapter2.secondSelectedUri == null) {
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            return
        }

        instance = this
        created = true

        // requestWindowFeature has to run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()

        reversed = false

        setContentView(R.layout.custom_cropper)

        // Reset requests are handled before any load callback can read the saved fields, so a
        // cleared half takes the baseline branch.
        if (upperReset) {
            upperMargins = null
            upperSize = null
            upperScale = null
            upperCenter = null
            upperReset = false
        }
        if (bottomReset) {
            bottomMargins = null
            bottomSize = null
            bottomScale = null
            bottomCenter = null
            bottomReset = false
        }

        // Confirm handler: save, convert, sanitize, drop view references, then animate out.
        findViewById<ImageButton>(R.id.confirm)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cropper = this@CustomCropper
                // Both saves must run before upperCropView and bottomCropView are set to null
                // below, because they dereference them.
                cropper.saveUpperState()
                cropper.saveBottomState()
                val upperState2 = upperState
                val upperImage = cropper.findViewById<SubsamplingScaleImageView>(R.id.upperImage)
                val upperWidth = (upperImage!!.width).toFloat()
                val upperHeight = (cropper.findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.height).toFloat()
                val upperCropView2 = upperCropView!!
                val upperImage2 = cropper.findViewById<SubsamplingScaleImageView>(R.id.upperImage)
                // The full image view size is passed as viewW and viewH; the crop view size is
                // read inside computeCropState.
                cropper.computeCropState(upperState2, upperWidth, upperHeight, upperCropView2, upperImage2)
                val bottomState2 = bottomState
                val bottomImage = cropper.findViewById<SubsamplingScaleImageView>(R.id.bottomImage)
                val bottomWidth = (bottomImage.width).toFloat()
                val bottomHeight = (cropper.findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.height).toFloat()
                val bottomCropView2 = bottomCropView!!
                val bottomImage2 = cropper.findViewById<SubsamplingScaleImageView>(R.id.bottomImage)
                cropper.computeCropState(bottomState2, bottomWidth, bottomHeight, bottomCropView2, bottomImage2)
                // computeCropState already replaces NaN values; these checks repeat it on the
                // shared state objects.
                if (upperState.anchorX.isNaN()) {
                    upperState.anchorX = 0f
                }
                if (upperState.anchorY.isNaN()) {
                    upperState.anchorY = 0f
                }
                if (upperState.pivotX.isNaN()) {
                    upperState.pivotX = 0f
                }
                if (upperState.pivotY.isNaN()) {
                    upperState.pivotY = 0f
                }
                if (bottomState.anchorX.isNaN()) {
                    bottomState.anchorX = 0f
                }
                if (bottomState.anchorY.isNaN()) {
                    bottomState.anchorY = 0f
                }
                if (bottomState.pivotX.isNaN()) {
                    bottomState.pivotX = 0f
                }
                if (bottomState.pivotY.isNaN()) {
                    bottomState.pivotY = 0f
                }
                // Both crop view references are dropped before the exit animation starts.
                upperCropView = null
                bottomCropView = null
                if (!saved) {
                    saved = true
                }
                confirmed = true
                cropper.findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.animate().alpha(0f).setDuration(150).start()
                cropper.findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.animate().alpha(0f).setDuration(150).start()
                cropper.findViewById<FrameLayout>(R.id.upperLock)!!.animate().alpha(0f).setDuration(150).start()
                cropper.findViewById<FrameLayout>(R.id.bottomLock)!!.animate().alpha(0f).setDuration(150).start()
                cropper.findViewById<SingleFingerView>(R.id.tiv)!!.animate().alpha(0f).setDuration(150).start()
                cropper.findViewById<SingleFingerView>(R.id.tiv2)!!.animate().alpha(0f).setDuration(150).start()
                // Each fade takes 150 ms, and CropperFinisher runs once the controls have slid 50
                // dp down.
                cropper.findViewById<GridLayout>(R.id.bottomGridControls)!!.animate().translationY(PhotoUtils.dpToPx(50).toFloat()).withEndAction(CropperFinisher(cropper)).setDuration(150).start()
            }

            })

        // Reverse puts back the saved positions through resetViews.
        findViewById<ImageButton>(R.id.reverse)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                resetViews(this@CustomCropper)
            }
        })

        findViewById<ImageButton>(R.id.exitCropper)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })


        // Both views start with one minimum scale type and switch to another in onImageLoaded;
        // minimum DPI is 100 for both.
        findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setMinimumScaleType(2)
        findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setOrientation(-1)
        findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setMinimumScaleType(2)
        findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setOrientation(-1)
        findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setMinimumDpi(100)
        findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setMinimumDpi(100)

        findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setOnImageEventListener(object :
            SubsamplingScaleImageView.OnImageEventListener {
            override fun onPreviewLoadError(exception: Exception) {}
            override fun onTileLoadError(exception: Exception) {}
            override fun onPreviewReleased() {}
            override fun onReady() {}
            override fun onImageLoadError(e: Exception) {}

            // Marks the upper image loaded; whichever image finishes second makes the confirm
            // button visible.
            override fun onImageLoaded() {
                val cropper = this@CustomCropper
                upperLoaded = true
                findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setMinimumScaleType(1)
                if (bottomLoaded) {
                    findViewById<ImageButton>(R.id.confirm)!!.visibility = View.VISIBLE
                }
                findViewById<ProgressBar>(R.id.loadingUpper).visibility = View.INVISIBLE
                // Saved state goes back to the view. If there is none, the finger view's current
                // parameters are read and saved as the first baseline.
                if (upperMargins != null) {
                    cropper.findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setScaleAndCenter(upperScale!!, upperCenter)

                } else {
                    upperFinger.getLocalParams()
                    cropper.saveUpperState()
                }
                upperFinger.updateHandleImages()
            }

        })

        findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setOnImageEventListener(object :
            SubsamplingScaleImageView.OnImageEventListener {
            override fun onPreviewLoadError(exception: Exception) {}
            override fun onTileLoadError(exception: Exception) {}
            override fun onPreviewReleased() {}
            override fun onReady() {}
            override fun onImageLoadError(e: Exception) {}

            // Mirrors the upper callback for the bottom image and bottom finger view.
            override fun onImageLoaded() {
                val cropper = this@CustomCropper
                bottomLoaded = true
                findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setMinimumScaleType(1)
                if (upperLoaded) {
                    findViewById<ImageButton>(R.id.confirm)!!.visibility = View.VISIBLE
                }
                findViewById<ProgressBar>(R.id.loadingBottom).visibility = View.INVISIBLE
                if (bottomMargins != null) {
                    cropper.findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setScaleAndCenter(bottomScale!!, bottomCenter)

                } else {
                    bottomFinger.getLocalParams()
                    cropper.saveBottomState()
                }
                bottomFinger.updateHandleImages()
            }

        })

        // Flags are cleared before setImage starts either load, so each callback begins from
        // false.
        upperLoaded = false
        bottomLoaded = false

        findViewById<ImageButton>(R.id.reverse)!!.visibility = View.INVISIBLE
        findViewById<ImageButton>(R.id.confirm)!!.visibility = View.INVISIBLE

        // Loading starts here, after both listeners are attached, so onImageLoaded cannot be
        // missed.
        findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.setImage(
            ImageSource.uri(GalleryAdapter2.selectedUri!!))
        findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.setImage(
            ImageSource.uri(GalleryAdapter2.secondSelectedUri!!))


        // Lock buttons flip the icons; openers slide the lock panels.
        findViewById<FrameLayout>(R.id.upperLockButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toggleLockIcon(this@CustomCropper, 0)
            }
        })
        findViewById<FrameLayout>(R.id.bottomLockButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toggleLockIcon(this@CustomCropper, 1)
            }
        })
        findViewById<FrameLayout>(R.id.upperLockOpener).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toggleLockPanel(this@CustomCropper, 0)
            }
        })
        findViewById<FrameLayout>(R.id.bottomLockOpener).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toggleLockPanel(this@CustomCropper, 1)
            }
        })

        ButtonTints.bindTintTouch(findViewById<ImageButton>(R.id.reverse)!!)
        ButtonTints.bindTintTouch(findViewById<ImageButton>(R.id.confirm)!!)
        ButtonTints.bindTintTouch(findViewById<ImageButton>(R.id.exitCropper)!!)

        // A zero-length animation drops the controls 50 dp at once; its end action slides them
        // back up and fades both images in over 150 ms.
        findViewById<GridLayout>(R.id.bottomGridControls)!!
            .animate()
            .translationY(PhotoUtils.dpToPx(50).toFloat())
            .withEndAction(object : Runnable {
                override fun run() {
                    findViewById<GridLayout>(R.id.bottomGridControls)!!.animate().translationY(0f).setDuration(150).start()
                    findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.animate().alpha(1f).setDuration(150).start()
                    findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.animate().alpha(1f).setDuration(150).start()
                }
            })
            .setDuration(0)
            .start()

        // Posted so that it runs after the decor view is attached and laid out.
        window!!.decorView.post(object : Runnable {
            override fun run() {
                val metrics = DisplayMetrics()
                windowManager!!.defaultDisplay.getMetrics(metrics)
                val widthPixels = metrics.widthPixels
                // Each image frame takes half of the space above the controls, at most the screen width.
                val vh = ((MainView.contentHeight - PhotoUtils.dpToPx(50)) / 2f)
                    .coerceIn(0f, widthPixels.toFloat())
                // Example: contentHeight 2000 px with 50 dp equal to 150 px gives (2000 − 150) / 2
                // = 925, below a 1080 px width, so each frame is 925 px high.
                findViewById<FrameLayout>(R.id.upperFrameLayout)!!.layoutParams!!.height = vh.roundToInt()
                findViewById<FrameLayout>(R.id.bottomFrameLayout)!!.layoutParams!!.height = vh.roundToInt()
                findViewById<FrameLayout>(R.id.upperFrameLayout)!!.requestLayout()
                findViewById<FrameLayout>(R.id.bottomFrameLayout)!!.requestLayout()
                val cropper = this@CustomCropper
                // Reapplies the saved lock icon state, which would otherwise reset with the new
                // layout.
                if (upperUnlocked) {
                    cropper.findViewById<ImageView>(R.id.upperLockIcon)!!.alpha = 1f
                    cropper.findViewById<ImageView>(R.id.upperUnlockIcon)!!.alpha = 0f
                }
                if (bottomUnlocked) {
                    cropper.findViewById<ImageView>(R.id.bottomLockIcon)!!.alpha = 1f
                    cropper.findViewById<ImageView>(R.id.bottomUnlockIcon)!!.alpha = 0f
                }
            }
        })
    }

    // Maps an offset within the scrollable span to a 0..1 position, shifted by the pivot.
    fun clampOffset(viewSize: Float, cropSize: Float, span: Float, offset: Float, pivot: Float): Float {
        // Positive when the image view is wider than the crop view. Example: viewSize 200 and
        // cropSize 400 give halfExcess 100.
        val halfExcess = cropSize / 2f - viewSize / 2f
        val minRange = -halfExcess
        val maxRange = span + halfExcess
        // A negative upper bound means there is no usable range, so the result is centered at 0.5.
        if (maxRange < 0) return 0.5f
        // Pivot 0.5 adds nothing, while pivot 1 adds one halfExcess. Example: offset 300 with
        // halfExcess 100 becomes 400.
        val expanded = offset + (pivot - 0.5f) * 2f * halfExcess
        // Example: span 600 gives a range of −100..700; offset 300 at pivot 0.5 maps to 400/800 =
        // 0.5, and at pivot 1 it maps to 500/800 = 0.625.
        return ((expanded - minRange) / (maxRange - minRange)).coerceIn(0.0f, 1.0f)
    }

    // Derives the normalized scale and anchor of the crop from the image view's pan and zoom.
    fun computeCropState(
        state: CropParams, viewW: Float, viewH: Float, cropView: ImageView,
        subImage: SubsamplingScaleImageView) {

        val excess = RectF()

        // Excess stays all zero until the image is ready; both anchors then fall back to 0.5.
        // Each edge counts only content reaching past that side of the view.
        subImage.getPanRemaining(excess)

        // The total pannable distance on each axis is the sum of the two opposite edges.
        val maxX = excess.left + excess.right
        val maxY = excess.top + excess.bottom
        val safeX = maxX.coerceIn(0f, maxX)
        val safeY = maxY.coerceIn(0f, maxY)
        // The view position of the source origin, negated, is how far the image has moved past the
        // view's top-left. Example: an origin at view x −150 gives cropOffX 150.
        val cropOffX = -subImage.sourceToViewCoord(0f, 0f)!!.x
        val cropOffY = -subImage.sourceToViewCoord(0f, 0f)!!.y
        // Spans of 0.01 px or less count as no pan and are centered at 0.5.
        val startX = if (safeX > 0.01f) PhotoUtils.inverseLerp(0f, safeX, cropOffX) else 0.5f
        val startY = if (safeY > 0.01f) PhotoUtils.inverseLerp(0f, safeY, cropOffY) else 0.5f
        state.anchorX = startX
        state.anchorY = startY
        if (state.anchorX.isNaN()) {
            state.anchorX = 0f
        }
        if (state.anchorY.isNaN()) {
            state.anchorY = 0f
        }
        // Pivots are cleaned here because clampOffset uses them, and a NaN would get through its
        // coerceIn unchanged.
        if (state.pivotX.isNaN()) {
            state.pivotX = 0f
        }
        if (state.pivotY.isNaN()) {
            state.pivotY = 0f
        }
        // Example: viewW 1080, crop width 540 and view scale 0.5 give 1080 / 540 × 0.5 = 1.0.
        val cropScale = viewW / cropView.measuredWidth * subImage.scale
        // Replaces the inverseLerp anchors set above with pivot-adjusted values clamped to 0..1.
        val anchorX = clampOffset(cropView.measuredWidth.toFloat(), viewW, safeX, cropOffX, state.pivotX)
        val anchorY = clampOffset(cropView.measuredHeight.toFloat(), viewH, safeY, cropOffY, state.pivotY)
        state.scale = cropScale
        state.anchorX = anchorX
        state.anchorY = anchorY

    }

    /**
     * Every finish gets the fade transition, including the early exit from onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Records the upper view's center, scale, crop view margins and size. The !! on center and
     * upperCropView throws if the image is not ready or the view reference has been cleared.
     */
    fun saveUpperState() {
        upperCenter = PointF(
            findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.center!!.x,
            findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.center!!.y)
        upperScale = findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!.scale
        val pm = upperCropView!!.layoutParams as ViewGroup.MarginLayoutParams
        upperMargins = PointF(pm.topMargin.toFloat(), pm.leftMargin.toFloat())
        upperSize = PointF(upperCropView!!.width.toFloat(), upperCropView!!.height.toFloat())
    }

    /**
     * Same as saveUpperState, for the bottom image and bottomCropView.
     */
    fun saveBottomState() {
        bottomCenter = PointF(
            findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.center!!.x,
            findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.center!!.y)
        bottomScale = findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!.scale
        val pm = bottomCropView!!.layoutParams as ViewGroup.MarginLayoutParams
        bottomMargins = PointF(pm.topMargin.toFloat(), pm.leftMargin.toFloat())
        bottomSize = PointF(bottomCropView!!.width.toFloat(), bottomCropView!!.height.toFloat())
    }

    /**
     * Back presses are ignored until both images have loaded; super is not called in that case.
     */
    override fun onBackPressed() {
        if (upperLoaded && bottomLoaded) {
            findViewById<SubsamplingScaleImageView>(R.id.upperImage)!!
                .animate().alpha(0f).setDuration(150).start()
            findViewById<SubsamplingScaleImageView>(R.id.bottomImage)!!
                .animate().alpha(0f).setDuration(150).start()
            findViewById<FrameLayout>(R.id.upperLock)!!
                .animate().alpha(0f).setDuration(150).start()
            findViewById<FrameLayout>(R.id.bottomLock)!!
                .animate().alpha(0f).setDuration(150).start()
            findViewById<SingleFingerView>(R.id.tiv)!!
                .animate().alpha(0f).setDuration(150).start()
            findViewById<SingleFingerView>(R.id.tiv2)!!
                .animate().alpha(0f).setDuration(150).start()
            // After the 150 ms fade and slide, the press is handed to the dispatcher, saved
            // positions are restored, and both crop view references are cleared.
            findViewById<GridLayout>(R.id.bottomGridControls)!!
                .animate()
                .translationY(PhotoUtils.dpToPx(50).toFloat())
                .withEndAction (object : Runnable {
                    override fun run() {
                        onBackPressedDispatcher.onBackPressed()
                        resetViews(this@CustomCropper)
                        upperCropView = null
                        bottomCropView = null
                    }

                })
                .setDuration(150)
                .start()

        }
    }

}
