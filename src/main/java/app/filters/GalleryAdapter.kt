/*
 * Shows each entry of GalleryView.catalogs as a row with its title and a tinted switch. The switch
 * mirrors whether that title is in GalleryView.selectedCatalogs, and toggling it adds or removes
 * the title and calls refreshPhotoUris. Tapping the row flips the switch. At least one title
 * always stays selected, and a lone catalog's switch is disabled.
 */
package app.filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.calroren.diana4.GalleryView
import com.calroren.diana4.R

class GalleryAdapter(private val context: Context) : BaseAdapter() {
    override fun getCount(): Int {
        return GalleryView.catalogs.size
    }

    override fun getItem(position: Int): Any {
        return GalleryView.catalogs[position]
    }

    /**
     * The id is just the position, so it follows the row and not the catalog if the list is
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused and only its text, switch state and listeners are reassigned.
        var view = convertView
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.catalog, parent, false)
        }

        view.findViewById<TextView>(R.id.catalogName).text = GalleryView.catalogs[position].title

        val switch = view.findViewById<SwitchCompat>(R.id.catalogIn)
        ButtonTints.tintSwitch(switch)
        // A recycled row still carries the listener of its old position, so it goes before the
        // switch takes this row's state.
        switch.setOnCheckedChangeListener(null)
        // Selection is looked up by title, not by position.
        switch.isChecked = GalleryView.selectedCatalogs.contains(GalleryView.catalogs[position].title)

        // The row click only flips the switch, so any effect comes from the switch listener below.
        view.setOnClickListener{
            switch.isChecked = !switch.isChecked
        }

        if (GalleryView.catalogs.size != 1) {
            switch.setOnCheckedChangeListener { _, b ->
                if (b) {
                    // Events that would not change the set return before refreshPhotoUris, so
                    // repeats cause no refresh.
                    if (GalleryView.selectedCatalogs.contains(GalleryView.catalogs[position].title)) {
                        return@setOnCheckedChangeListener
                    }
                    GalleryView.selectedCatalogs.add(GalleryView.catalogs[position].title)
                } else {
                    // Keep at least one catalog selected
                    if (GalleryView.selectedCatalogs.size <= 1) {
                        // Forcing the switch back on re-enters this listener with b true; the
                        // title is already selected, so that call returns early without a refresh.
                        switch.isChecked = true
                        return@setOnCheckedChangeListener
                    }
                    if (!GalleryView.selectedCatalogs.contains(GalleryView.catalogs[position].title)) {
                        return@setOnCheckedChangeListener
                    }
                    GalleryView.selectedCatalogs.remove(GalleryView.catalogs[position].title)
                }
                // Only an actual addition or removal reaches this refresh.
                GalleryView.instance!!.refreshPhotoUris()
            }
        } else {
            // With one catalog it stays selected, since the switch gets no listener and can't be
            // toggled by the user.
            switch.isEnabled = false
        }
        return view!!
    }
}
