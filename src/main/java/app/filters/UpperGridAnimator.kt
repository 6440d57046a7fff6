/*
 * Moves the upper grid vertically: on every animator frame its translationY takes the animated
 * value, which must be a Float.
 */
package app.filters

import android.animation.ValueAnimator
import android.widget.GridLayout
import com.calroren.diana4.MainView
import com.calroren.diana4.R

class UpperGridAnimator(private val view: MainView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.findViewById<GridLayout>(R.id.upperGrid).translationY = animation.animatedValue as Float
    }
}
