/*
 * Drives a real MainView activity on a 360 by 740 dp screen and reads the outcome from views,
 * static MainView fields, SharedPreferences and the GalleryAdapter2 selection. pairChosen selects
 * the first two of six media Uris and adds five items before each test. reset puts back every
 * static that it or a test touched, since those statics outlive the activity. Time moves only
 * through idle(), which advances the main looper clock so animations and delayed posts run as if
 * that time had passed.
 */
package com.calroren.diana4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.filters.FlagState;
import app.filters.GalleryAdapter2;
import app.filters.SlideFragment;
import start.AppStart;

/** The main screen's slides, panel, tutorial, settings, label buttons and dice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MainScreenTest {
    private final List<Uri> photos = new ArrayList<>();

    /**
     * Advances in 100 ms steps so each frame's work runs in turn; a length that is not a multiple
     * of 100 rounds up, so idle(150) moves 200 ms.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void pairChosen() {
        for (int i = 0; i < 6; i++) photos.add(Uri.parse("content://media/external/images/media/" + i));
        GalleryAdapter2.Companion.setSelectedUri(photos.get(0));
        GalleryAdapter2.Companion.setSecondSelectedUri(photos.get(1));
        for (int i = 0; i < 5; i++) MainView.items.add(new FlagState(i, i, true));
    }

    @After
    public void reset() {
        GalleryAdapter2.Companion.setSelectedUri(null);
        GalleryAdapter2.Companion.setSecondSelectedUri(null);
        GalleryView.Companion.getPhotoUris().clear();
        CustomCropper.Companion.setUpperUnlocked(false);
        MainView.items.clear();
        MainView.cancellations.clear();
        MainView.firstBitmap = MainView.secondBitmap = null;
        MainView.selectedFilter = 0;
        MainView.aspectRatioMainX = MainView.aspectRatioMainY = 1f;
        MainView.openFilterSelector = null;
    }

    private static MainView open() {
        // The extra 200 ms lets work posted during setup run before a test looks.
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        idle(200);
        return main;
    }

    /** Lets the panel's slide run frame by frame (a frame's draw steps it). */
    private static void settle(View panel) {
        // Twenty rounds of 100 ms give the panel two seconds to finish its slide.
        for (int i = 0; i < 20; i++) {
            idle(100);
            panel.computeScroll();
        }
    }

    private static View slide(MainView main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The resumed SlideFragment is taken as the slide on screen.
            if (fragment instanceof SlideFragment && fragment.isResumed()) return fragment.getView();
        }
        throw new AssertionError("no slide shown");
    }

    @Test
    public void swipesSelectTheNeighbouringFilterTapsExpandOrReshowLongPressClosesTheSelector() {
        MainView main = open();
        MainView.selectedFilter = 2;
        MainView.firstBitmap = MainView.secondBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        MainView.imageWidth = MainView.imageHeight = 8;
        // 8 by 8 bitmaps and an 8 by 8 image size let the filters render without real photos.
        MainView.setupSlides(main, (FrameLayout) main.findViewById(R.id.slidesParent), 2);
        idle(500);
        ViewPager2 pager = (ViewPager2) ((FrameLayout) main.findViewById(R.id.slidesParent)).getChildAt(0);
        // Dragging left by 60% of the width moves to the next page, from filter 2 to 3.
        AppStart.drag(pager, -pager.getWidth() * 0.6f, 0);
        idle(1000);
        assertEquals(3, MainView.selectedFilter);
        // Filter 3 renders into the middle slide.
        assertTrue(MainView.cancellations.stream().anyMatch(c -> c.filter == 3 && c.image == main.findViewById(R.id.middle)));

        // The strip scrolled to a filter selected elsewhere: the slides follow without selecting again.
        MainView.selectedFilter = 1;
        main.scrollToSlide(1);
        idle(200);
        // The pager follows to page 1 while the filter 3 render entry for the middle slide
        // remains.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(MainView.cancellations.stream().anyMatch(c -> c.filter == 3 && c.image == main.findViewById(R.id.middle)));

        // Locked (settings open): a tap hides the slides, the previews show, and fades them back in.
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
        View slides = main.findViewById(R.id.slides);
        main.locked = true;
        slide(main).performClick();
        // The slides are hidden at once on the tap.
        assertEquals(0f, slides.getAlpha(), 0f);
        settle(panel);
        // After the panel settles, the slides are fully shown again and the panel has stayed
        // collapsed.
        assertEquals(1f, slides.getAlpha(), 0f);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        main.locked = false;
        // Unlocked, the same tap expands the panel.
        slide(main).performClick();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());

        // A long press before the selector was ever opened dismisses nothing; with it open, closes it.
        assertTrue(slide(main).performLongClick());
        main.findViewById(R.id.openSelector).performClick();
        assertTrue(MainView.openFilterSelector.canDismiss());
        // The long press closes the open selector within one looper step, after which it can no
        // longer be dismissed.
        assertTrue(slide(main).performLongClick());
        idle(100);
        assertFalse(MainView.openFilterSelector.canDismiss());
    }

    @Test
    public void tutorialShowsOnTheFirstVisitHidesAfterEightSecondsAndStaysAway() {
        MainView main = open();
        View one = main.findViewById(R.id.tutorialView1), two = main.findViewById(R.id.tutorialView2);
        // The tutorial shows within 1.5 s of opening.
        idle(1500);
        assertEquals(View.VISIBLE, one.getVisibility());
        // Eight more seconds hide both tutorial views.
        idle(8000);
        assertEquals(View.INVISIBLE, one.getVisibility());
        assertEquals(View.INVISIBLE, two.getVisibility());
        // The default of true means a false here can only come from a stored value.
        assertFalse(main.getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getBoolean("Tutorial_Main", true));

        // A second activity reads the same stored flag, so the tutorial does not come back.
        MainView again = open();
        idle(1500);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tutorialView1).getVisibility());
    }

    @Test
    public void settingsPanelSlidesAndFadesInAndOut() {
        MainView main = open();
        View settings = main.findViewById(R.id.settingsContent), grid = main.findViewById(R.id.upperGrid);
        // Opening slides the settings into place, pushes the upper grid up by its own height and
        // locks the main screen.
        main.findViewById(R.id.settings).performClick();
        idle(500);
        assertEquals(0f, settings.getTranslationY(), 0f);
        assertEquals(1f, settings.getAlpha(), 0f);
        assertEquals(-grid.getHeight(), grid.getTranslationY(), 0f);
        assertTrue(main.locked);

        // Closing pushes the settings down by their own height, fades them out and unlocks.
        main.findViewById(R.id.closeSettings).performClick();
        idle(500);
        assertEquals(settings.getHeight(), settings.getTranslationY(), 0f);
        assertEquals(0f, settings.getAlpha(), 0f);
        assertFalse(main.locked);
    }

    @Test
    public void labelButtonSetsTheCropAspectAndMarksItOnlyWhileEnabled() {
        MainView main = open();
        LinearLayout labels = main.findViewById(R.id.labels);
        View landscape = labels.getChildAt(1);
        // The second label sets the crop aspect to 0.75 by 4/3 and marks itself in the accent
        // colour on its text and its button tint.
        landscape.findViewById(R.id.labelButton).performClick();
        assertEquals(0.75f, MainView.aspectRatioMainX, 0f);
        assertEquals(4f / 3, MainView.aspectRatioMainY, 0f);
        assertEquals(MainView.accentColor, ((TextView) landscape.findViewById(R.id.labelText)).getCurrentTextColor());
        assertEquals(MainView.accentColor, landscape.findViewById(R.id.labelButton).getBackgroundTintList().getDefaultColor());

        // With enabled false, clicking another label's text leaves the ratio at 0.75.
        main.enabled = false;
        labels.getChildAt(2).findViewById(R.id.labelText).performClick();
        assertEquals(0.75f, MainView.aspectRatioMainX, 0f);
    }

    @Test
    public void diceRollsANewPairKeepingALockedSlot() {
        MainView main = open();
        GalleryView.Companion.getPhotoUris().addAll(photos);
        // Both previews start ready and without default crops, so the roll's effect on them shows.
        main.topReady = main.bottomReady = true;
        MainView.initTopCrop = MainView.initBottomCrop = false;
        main.findViewById(R.id.rollDices).performClick();
        Uri first = GalleryAdapter2.Companion.getSelectedUri(), second = GalleryAdapter2.Companion.getSecondSelectedUri();
        // The new pair comes from the photos outside the current pair, and its two photos differ.
        assertTrue(photos.indexOf(first) > 1 && photos.indexOf(second) > 1 && !first.equals(second));
        // The previews load the new pair, each photo with a default crop.
        assertFalse(main.topReady || main.bottomReady);
        assertTrue(MainView.initTopCrop && MainView.initBottomCrop);

        // With the upper slot unlocked, a roll keeps the first selection and replaces only the
        // second.
        CustomCropper.Companion.setUpperUnlocked(true);
        main.rollDices();
        assertEquals(first, GalleryAdapter2.Companion.getSelectedUri());
        assertNotEquals(second, GalleryAdapter2.Companion.getSecondSelectedUri());
    }
}
