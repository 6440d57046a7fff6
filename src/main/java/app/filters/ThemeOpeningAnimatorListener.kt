/*
 * Animates the two ends of a background gradient toward new colours, one after the other. Each
 * update of the outer animator writes its colour into gradientColors[1] and rebuilds the R.id.back
 * background. Once that animator is half done, a 200 ms animation from first to second drives
 * gradientColors[0]. The activity's secondAnimationStarted flag keeps that from starting twice; at
 * its end the flags reset, currentColor becomes second and the accept button slides in once.
 */
package app.filters

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.calroren.diana4.R
import com.calroren.diana4.RandomThemeOpening

class ThemeOpeningAnimatorListener(private val activity:RandomThemeOpening, private val first:Int, private val second:Int):ValueAnimator.AnimatorUpdateListener {

    /**
     * A new GradientDrawable is built each frame from the current array; with BOTTOM_TOP, index 0
     * is the bottom and index 1 the top.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as Int).also { activity.gradientColors[1] = it }
        var drawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, activity.gradientColors)
        activity.findViewById<ConstraintLayout>(R.id.back).background = drawable
        // Halfway through, start animating the other end of the gradient
        if (!activity.secondAnimationStarted && animation.animatedFraction >= 0.5f){
            activity.secondAnimationStarted = true

            val colorAnimation: ValueAnimator = ValueAnimator.ofInt(first, second)
            // Without ArgbEvaluator, ofInt would step the packed colour as one integer and pass
            // through unrelated hues.
            colorAnimation.setEvaluator(ArgbEvaluator())
            colorAnimation.addUpdateListener {
                (it.animatedValue as Int).also { activity.gradientColors[0] = it }
                drawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, activity.gradientColors)
                activity.findViewById<ConstraintLayout>(R.id.back).background = drawable
            }
            colorAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                // The one-argument overload above is empty; this two-argument one holds the end
                // handling.
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    super.onAnimationEnd(animation, isReverse)

                    activity.animationDone = true
                    // Resetting lets the next run of the outer animation start the second half
                    // again.
                    activity.secondAnimationStarted = false
                    activity.currentColor = second

                    // Slide the accept button in from the left the first time only
                    if (!activity.acceptShown){
                        val displayMetrics = DisplayMetrics()
                        // getMetrics returns nothing, so run reads widthPixels from the filled-in
                        // displayMetrics.
                        val width = activity.windowManager.defaultDisplay.getMetrics(displayMetrics).run { displayMetrics.widthPixels }
                        // The button starts one screen width to the left, then alpha and
                        // translation animate together back to 0.
                        activity.findViewById<Button>(R.id.accept).translationX = -width.toFloat()
                        activity.findViewById<Button>(R.id.accept).animate().alpha(1f)
                        activity.findViewById<Button>(R.id.accept).visibility = View.VISIBLE
                        activity.findViewById<Button>(R.id.accept).animate().translationX(0f)
                        activity.acceptShown = true
                    }


                }
                override fun onAnimationCancel(animation: Animator) {}
            })

            colorAnimation.duration = 200
            colorAnimation.start()
        }

    }

}
