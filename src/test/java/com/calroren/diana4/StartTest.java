/*
 * Checks the start-up screens under Robolectric: the splash opens the main screen after its fade,
 * a main screen with no pair opens the gallery and registers itself as the static instance, and
 * the theme picker stores its colour and recolours the live main screen at once.
 */
package com.calroren.diana4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void idle(long millis) {
        // Steps in 100 ms slices so that each step runs the animation frames and posts due by
        // then; millis is rounded up, so 3000 gives 30 steps and 50 gives one.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void splashFadesAndOpensTheMainScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing starts before the fade; by 3 s the main screen has started and the splash is
        // finishing.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        idle(3000);

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainView.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenWithoutAPairOpensTheGallery() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryView.class.getName(), started.getComponent().getClassName());
        assertEquals(main, MainView.instance);
    }

    @Test
    public void themePickerStoresTheColourShownAndTheLiveMainScreenFollowsItAtOnce() {
        // A main screen exists first, so there is a live instance to follow the new colour.
        Robolectric.buildActivity(MainView.class).setup(); // the live main screen, under the picker
        RandomThemeOpening picker = Robolectric.buildActivity(RandomThemeOpening.class).setup().get();
        View accept = picker.findViewById(R.id.accept);

        idle(2000);

        assertTrue(picker.animationDone);
        assertEquals(View.VISIBLE, accept.getVisibility());
        // After the animation the current colour is the first gradient colour; accept stores it
        // and sets the main screen's accent and background.
        assertEquals(picker.currentColor, picker.gradientColors[0]);
        accept.performClick();
        assertTrue(picker.isFinishing());
        int stored = picker.getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getInt("ThemeColor", -1);
        assertEquals(picker.currentColor, stored);
        assertEquals(stored, MainView.accentColor);
        assertFalse(MainView.backgroundColor == MainView.DEFAULT_THEME_COLOR);
    }
}
