/*
 * Slides and fades the settings panel from one animated value: each frame sets the panel's
 * vertical offset, then derives its opacity from that offset.
 */
package app.filters

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.calroren.diana4.MainView
import com.calroren.diana4.R

class SettingsFadeAnimator(private val view: MainView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.findViewById<FrameLayout>(R.id.settingsContent).translationY = animation.animatedValue as Float
        // The share of the panel still in place is 1 at offset 0 and 0.5 at half its height. It is
        // mapped through inverseLerp between 0.5 and 1.
        view.findViewById<FrameLayout>(R.id.settingsContent).alpha = PhotoUtils.inverseLerp(0.5F, 1.0F, 1.0F - view.findViewById<FrameLayout>(R.id.settingsContent).translationY / view.findViewById<FrameLayout>(R.id.settingsContent).height)
    }
}
