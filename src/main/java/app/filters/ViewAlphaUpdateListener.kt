/*
 * Sets the view's alpha to each animated value; the animator must yield Floats, such as
 * ofFloat(0f, 1f), or the cast throws.
 */
package app.filters

import android.animation.ValueAnimator
import android.view.View

class ViewAlphaUpdateListener(private val view: View, duration: Long):ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        view.alpha = animation!!.animatedValue as Float
    }
}
