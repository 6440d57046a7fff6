/*
 * Binds a horizontal list of filter buttons: each row gets a thumbnail from its FlagState value, a
 * background tint taken from MainView.backgroundColor, and a click listener. Position 0 always
 * shows an animated GIF and is never locked, while other positions show a lock overlay when
 * disabled and may launch a background preview render. viewEntries records which position each
 * thumbnail ImageView currently belongs to. A single Coil ImageLoader is shared through the
 * companion object.
 */
package app.filters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.load
import com.bumptech.glide.Glide
import com.calroren.diana4.MainView
import com.calroren.diana4.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.roundToInt

class FilterAdapter(
    private val filters: ArrayList<FlagState>,
    @JvmField val context: Context,
    @JvmField val resources: Resources
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Both lookups use !!, so the inflated layout must contain holderChild with filterText inside
     * it, or construction throws.
     */
    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var child: View? = view.findViewById(R.id.holderChild)
        var imageView: ImageView? = child!!.findViewById(R.id.filterText)

    }
    /**
     * Holds at most one entry per ImageView, because every bind removes an earlier entry for the
     * same view before adding a new one.
     */
    @JvmField val viewEntries = ArrayList<FilterCancellation>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_button, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // The margin is set in both branches because holders are reused: a view last bound as the
        // final item would otherwise keep its 25 dp end margin.
        val layoutParams = holder.child!!.parent as FrameLayout
        var param = layoutParams.layoutParams as RecyclerView.LayoutParams

        // Only the last item keeps an end margin
        if (position != filters.size-1) param.setMarginEnd(0)
        else param.setMarginEnd(PhotoUtils.dpToPx(25))

        // Unpacks the ARGB int into channels; for 0xFF804020 this gives R 128, G 64, B 32, and the
        // selected tint becomes 77, 38, 19.
        val bgClr = MainView.backgroundColor
        val bgR = (bgClr shr 16) and 0xFF
        val bgG = (bgClr shr 8) and 0xFF
        val bgB = (bgClr shr 0) and 0xFF

        val frame: FrameLayout = holder.child!!.findViewById(R.id.filterRound)
        if(MainView.selectedFilter == position) {
            // Selected filter: background darkened to 60 %
            frame.backgroundTintList = ColorStateList.valueOf(Color.rgb(
                (bgR * 0.6f).roundToInt(),
                (bgG * 0.6f).roundToInt(),
                (bgB * 0.6f).roundToInt()))
            // Needs MainView.instance to be non-null whenever a selected row is bound.
            MainView.instance!!.selectedFilterFrame = frame
        } else {
            frame.backgroundTintList = ColorStateList.valueOf(MainView.backgroundColor)
        }

        holder.imageView!!.load(filters[position].value)

        val image: ImageView = holder.child!!.findViewById(R.id.filterButtonS)
        // The button image starts hidden; nothing else in this method raises its alpha again.
        image.alpha = 0f

        var listener: View.OnClickListener? = null
        // The AI entry differs from the others in three ways: its thumbnail is a GIF loaded by
        // Glide, it is never locked, and clicks go to FilterClickListener instead of
        // GalleryClickListener.
        if(position == 0){ //AI-enhancement
            val lock: ImageView = holder.child!!.findViewById(R.id.lock)
            lock.alpha = 0f

            // A recycled ImageView may still be registered under its old position, so that stale
            // pairing is dropped first.
            val previousEntry = viewEntries.indexOfFirst{ filter -> filter.image == image }
            if(previousEntry != -1)
                viewEntries.removeAt(previousEntry)

            val outlineProvider = RoundedOutlineProvider()


            viewEntries.add(FilterCancellation(position, image))
            Glide.with(context)
                .asGif()
                .addListener(ThumbnailLoadListener(image, outlineProvider))
                .load(R.drawable.diana_filter_ai)
                .into(image)

            listener = FilterClickListener(position)
        } else {
            val outlineProvider = RoundOutlineProvider()

            // A preview is rendered only when the first bitmap exists and previews are both
            // enabled and ready; otherwise no entry is recorded and no job starts.
            if (MainView.firstBitmap != null && MainView.instance!!.previewsEnabled && MainView.instance!!.previewsReady) { //Preview exists
                val previousEntry = viewEntries.indexOfFirst { filter -> filter.image == image }
                if (previousEntry != -1)
                    viewEntries.removeAt(previousEntry)
                viewEntries.add(FilterCancellation(position, image))

                // Runs on Dispatchers.IO in a fresh scope, so the 400 by 400 render happens off
                // the main thread and binding returns at once.
                CoroutineScope(Dispatchers.IO).launch {
                    loadFilterPreview(this@FilterAdapter, position,
                        400, 400, image, outlineProvider)
                }
            }
            // The lock is set in both branches so a reused holder does not keep the previous row's
            // lock state.
            if(!filters[position].enabled) {
                val lock: ImageView = holder.child!!.findViewById(R.id.lock)
                lock.alpha = 1f
            } else {
                val lock: ImageView = holder.child!!.findViewById(R.id.lock)
                lock.alpha = 0f
            }

            listener = GalleryClickListener(position)
        }

        image.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = filters.size
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Only the first adapter builds the loader, and that adapter's context stays in the static
     * field; later adapters reuse the same loader.
     */
    init {
        if(imageLoader == null) {
            imageLoader = ImageLoader.Builder(context)
                .crossfade(true)
                .build()
        }

    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField var imageLoader: ImageLoader? = null
    }
}

// Renders filter [position]'s thumbnail for [imageView]: the coroutine's body is FilterBitmapJob.
suspend fun loadFilterPreview(adapter: FilterAdapter, position: Int, width: Int, height: Int,
                              imageView: ImageView, outline: RoundOutlineProvider): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        FilterBitmapJob(adapter, position, width, height, imageView, outline, null).invoke(null, continuation)
    }
