/*
 * Runs the theme picker: each nextColor call animates from gradientColors[1] to a fresh random
 * colour over 600 ms, handing every frame to ThemeOpeningAnimatorListener with currentColor and
 * the target. A background tap starts a new run only while animationDone is true, and accept saves
 * currentColor and updates the live main screen before closing.
 */
package com.calroren.diana4

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.filters.ThemeOpeningAnimatorListener
import app.filters.randomColor

/**
 * The theme picker: the background's gradient runs towards a random colour, a tap on it towards
 * another, and accept stores the colour shown as "ThemeColor".
 */
class RandomThemeOpening : AppCompatActivity() {
    /**
     * Both entries start at the default theme colour, so the first run animates away from it.
     */
    @JvmField var gradientColors = intArrayOf(MainView.DEFAULT_THEME_COLOR, MainView.DEFAULT_THEME_COLOR)
    @JvmField var secondAnimationStarted = false
    @JvmField var animationDone = false
    @JvmField var acceptShown = false
    @JvmField var currentColor = MainView.DEFAULT_THEME_COLOR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.random_theme_opening)
        findViewById<ConstraintLayout>(R.id.back).setOnClickListener {
            // Taps during a run do nothing, since nextColor clears animationDone when it starts.
            if (animationDone) nextColor()
        }
        findViewById<Button>(R.id.accept).setOnClickListener {
            getSharedPreferences("UserConfig", Context.MODE_PRIVATE).edit()
                .putInt("ThemeColor", currentColor).apply()
            // The live main screen takes the colour at once, so the gallery under the picker marks its picks in it.
            MainView.instance?.followThemeColor()
            finish()
        }
        // The first random colour is chosen as soon as the screen opens.
        nextColor()
    }

    /** Animates the gradient from the colour shown to a new random one. */
    fun nextColor() {
        animationDone = false
        val next = randomColor()
        val animation = ValueAnimator.ofInt(gradientColors[1], next)
        // Without ArgbEvaluator the animator would interpolate the packed int as one number, which
        // mixes the channels into unrelated colours.
        animation.setEvaluator(ArgbEvaluator())
        animation.addUpdateListener(ThemeOpeningAnimatorListener(this, currentColor, next))
        animation.duration = 600
        animation.start()
    }
}
