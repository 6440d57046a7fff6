/*
 * Shows image URIs as square grid tiles and lets the user pick up to two in order, badged 1 and 2.
 * The selection lives in the companion object, so every adapter instance shares it and it outlives
 * rebuilt tiles. getView re-badges a tile whose URI is selected and repoints the stored view at
 * it. A tap goes to toggleSelection, which updates the two URI/view pairs and then shows the
 * confirm button only while both are filled.
 */
package app.filters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calroren.diana4.GalleryView
import com.calroren.diana4.MainView
import com.calroren.diana4.R
import kotlin.math.roundToInt

class GalleryAdapter2(private val context: Context, private val uriList: ArrayList<Uri>, private val gridWidth: Int) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val gridView: View = inflater.inflate(R.layout.image_gallery_fragment, parent, false)
        // Each tile is a square a bit under a third of gridWidth; for 1080, 1080 / 3.05 = 354.1,
        // rounded to 354 px.
        gridView.layoutParams = ViewGroup.LayoutParams((gridWidth / 3.05f).roundToInt(), (gridWidth / 3.05f).roundToInt())


        val img: ImageView = gridView.findViewById(R.id.target)

        if (uriList[position] == selectedUri) {
            markSelected(img, 1)
            // Tiles are inflated afresh, so the stored view is repointed here and later clears and
            // relabels hit the tile now on screen.
            selectedView = img
        } else if (uriList[position] == secondSelectedUri) {
            markSelected(img, 2)
            secondSelectedView = img
        }

        Glide.with(context).load(uriList[position])
            .transition(DrawableTransitionOptions.withCrossFade())
            .override(400, 400)
            .into(img)


        img.setOnClickListener {
            val uri: Uri = uriList[position]
            toggleSelection(uri, img)
        }

        return gridView
    }

    override fun getCount(): Int {
        return uriList.size
    }

    override fun getItem(position: Int): Any {
        return uriList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    companion object {
        var selectedUri: Uri? = null
        var secondSelectedUri: Uri? = null
        var selectedView: ImageView? = null
        var secondSelectedView: ImageView? = null
        var fallbackUri: Uri? = null
        var pendingUri: Uri? = null

        /**
         * GalleryView.confirmButton must be set before any call, or the !! throws.
         */
        fun updateButtonVisibility() {
            if (selectedUri != null && secondSelectedUri != null) {
                GalleryView.confirmButton!!.visibility = View.VISIBLE
            } else {
                GalleryView.confirmButton!!.visibility = View.INVISIBLE
            }
        }

        /**
         * markSelected and this both assume the ImageView's parent is a FrameLayout holding
         * R.id.selected and R.id.selectedText; a null img does nothing.
         */
        fun clearSelected(img: ImageView?) {
            img?.apply {
                setColorFilter(0)

                val top: FrameLayout = parent as FrameLayout

                val selected: ImageView = top.findViewById(R.id.selected)
                selected.visibility = View.INVISIBLE

                val selectedText: TextView = top.findViewById(R.id.selectedText)
                selectedText.text = ""
            }
        }

        fun markSelected(img: ImageView?, number: Int) {
            img?.apply {
                setColorFilter(Color.argb(200, 0, 0, 0))

                val top: FrameLayout = parent as FrameLayout

                val icon: ImageView = top.findViewById(R.id.selected)
                icon.imageTintList = ColorStateList.valueOf(MainView.accentColor)
                icon.visibility = View.VISIBLE

                val selectedText: TextView = top.findViewById(R.id.selectedText)
                selectedText.text = number.toString()
            }
        }

        /**
         * The URI is stored even when view is null, and getView draws the badge once that tile is
         * built.
         */
        fun selectSecond(uri: Uri?, view: ImageView?) {
            secondSelectedUri = uri
            view?.let {
                secondSelectedView = it
                markSelected(it, 2)
            }
        }

        fun selectFirst(uri: Uri?, view: ImageView?) {
            selectedUri = uri
            view?.let {
                selectedView = it
                markSelected(it, 1)
            }
        }

        // At most two images are selected; clicking a selected one deselects it,
        // and a third click drops the first and shifts the second into its place.
        fun toggleSelection(uri: Uri?, view: ImageView?) {
            if (selectedUri == uri) {
                clearSelected(selectedView)
                if (secondSelectedUri == null) {
                    selectedUri = null
                    selectedView = null
                } else {
                    // Deselecting the first promotes the second: its view is relabelled 1 and the
                    // second slot is emptied.
                    selectFirst(secondSelectedUri, secondSelectedView)
                    secondSelectedUri = null
                    secondSelectedView = null
                }
            } else if (secondSelectedUri == uri) {
                clearSelected(secondSelectedView)
                secondSelectedUri = null
                secondSelectedView = null
            } else if (selectedUri == null) {
                selectFirst(uri, view)
            } else if (secondSelectedUri == null) {
                selectSecond(uri, view)
            } else {
                // Both slots full: with A first and B second, tapping C clears A, B becomes 1 and
                // C becomes 2.
                clearSelected(selectedView)
                selectFirst(secondSelectedUri, secondSelectedView)
                selectSecond(uri, view)
            }
            // Runs after every branch so the confirm button tracks whether both slots are filled.
            updateButtonVisibility()
        }

    }

}
