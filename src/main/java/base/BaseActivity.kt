/*
 * Base for the app's screens. findCachedView keeps each found view by id so that repeated lookups
 * skip the hierarchy walk, and setContentView empties that map because a new layout replaces every
 * cached view.
 */
package base

import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

/** The app's activities: an AppCompatActivity with a memoized view lookup. */
open class BaseActivity : AppCompatActivity() {
    private val cachedViews = HashMap<Int, View?>()

    /** The default back handling, for subclasses that override onBackPressed. */
    val backDispatcher: OnBackPressedDispatcher
        get() = onBackPressedDispatcher

    fun OnBackPressedDispatcher.dispatchBack() = onBackPressed()

    fun getActionBarHolder(): ActionBar? = supportActionBar

    open fun findCachedView(id: Int): View? {
        // A lookup that finds nothing is not stored, so it is tried again on the next call.
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    fun `_$_findCachedViewById`(id: Int): View? = findCachedView(id)

    override fun setContentView(layoutResID: Int) {
        cachedViews.clear()
        super.setContentView(layoutResID)
    }
}
