package com.calroren.diana4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.filters.GalleryAdapter2;
import device.MediaStoreProvider;
import start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final GalleryAdapter2.Companion PICKS = GalleryAdapter2.Companion;

    @Before
    public void photos() throws Exception {
        AppStart.samplePhotos(Environment.getExternalStorageDirectory());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        prefs().edit().putInt("ThemeColor", 0xFF336699).commit();
        PICKS.setSelectedUri(null);
        PICKS.setSecondSelectedUri(null);
        PICKS.setFallbackUri(null);
        PICKS.setPendingUri(null);
        GalleryView.Companion.setSelectingPhotos(true);
        GalleryView.Companion.getSelectedCatalogs().clear();
        CustomCropper.Companion.setUpperUnlocked(false);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static GalleryView gallery() {
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class).setup().get();
        idle(10);
        return gallery;
    }

    static View cell(Activity gallery, int position) {
        return ((GridView) gallery.findViewById(R.id.container)).getChildAt(position);
    }

    static void tap(Activity gallery, int... positions) {
        for (int position : positions) cell(gallery, position).findViewById(R.id.target).performClick();
    }

    private static String mark(Activity gallery, int position) {
        return ((TextView) cell(gallery, position).findViewById(R.id.selectedText)).getText().toString();
    }

    private static List<Uri> shown() {
        return GalleryView.Companion.getPhotoUris();
    }

    @Test
    public void gridShowsThePhotosNewestFirstByAlbumAndThePanelListsTheAlbums() {
        GalleryView gallery = gallery();
        assertEquals(8, shown().size());
        assertTrue(shown().get(0).getPath().endsWith("Pets/Pets_4.jpg"));
        assertTrue(shown().get(3).getPath().endsWith("Pets/Pets_1.jpg"));
        assertTrue(shown().get(4).getPath().endsWith("Holiday/Holiday_4.jpg"));
        assertEquals(2, ((GridView) gallery.findViewById(R.id.catalogsContainer)).getAdapter().getCount());
    }

    @Test
    public void albumsSwitchedOffHideTheirPhotosOneStaysOnAndTheChoiceIsReadBack() {
        GalleryView gallery = gallery();
        GridView albums = gallery.findViewById(R.id.catalogsContainer);
        albums.getChildAt(1).performClick();
        assertEquals(4, shown().size());
        assertEquals("Pets", prefs().getString("Catalogs", null));
        albums.getChildAt(0).performClick();
        assertEquals(4, shown().size());
        assertEquals("Pets", prefs().getString("Catalogs", null));

        GalleryView.Companion.getSelectedCatalogs().clear();
        gallery();
        assertEquals(4, shown().size());
    }

    @Test
    public void picksAreMarkedClearedAndShiftedAndConfirmReturnsThePair() {
        GalleryView gallery = gallery();
        View confirm = gallery.findViewById(R.id.confirm);
        tap(gallery, 0, 1);
        assertEquals("1", mark(gallery, 0));
        assertEquals("2", mark(gallery, 1));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        tap(gallery, 0);
        assertEquals("", mark(gallery, 0));
        assertEquals("1", mark(gallery, 1));
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        tap(gallery, 2, 3);
        assertEquals("", mark(gallery, 1));
        assertEquals(shown().get(2), PICKS.getSelectedUri());
        assertEquals(shown().get(3), PICKS.getSecondSelectedUri());

        confirm.performClick();
        assertTrue(gallery.isFinishing());
        assertTrue(GalleryView.Companion.getLeftSlotChanged() && GalleryView.Companion.getRightSlotChanged());
        assertEquals(shown().get(2), PICKS.getFallbackUri());
    }

    @Test
    public void backClosesTheAppDuringTheFirstPickAndLaterRestoresTheConfirmedPair() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        GalleryView gallery = gallery();
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing() && main.isFinishing());

        gallery = gallery();
        tap(gallery, 0, 1);
        gallery.findViewById(R.id.confirm).performClick();
        gallery = gallery();
        tap(gallery, 0, 2);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(shown().get(0), PICKS.getSelectedUri());
        assertEquals(shown().get(1), PICKS.getSecondSelectedUri());
    }

    @Test
    public void diceRollsANewPairKeepingALockedSlotAndConfirmsIt() {
        GalleryView gallery = gallery();
        tap(gallery, 0, 1);
        gallery.findViewById(R.id.confirm).performClick();
        CustomCropper.Companion.setUpperUnlocked(true);
        for (int roll = 0; roll < 5; roll++) {
            Uri second = PICKS.getSecondSelectedUri();
            gallery = gallery();
            gallery.findViewById(R.id.rollDices).performClick();
            assertTrue(gallery.isFinishing());
            assertEquals(shown().get(0), PICKS.getSelectedUri());
            assertNotEquals(second, PICKS.getSecondSelectedUri());
            assertNotEquals(shown().get(0), PICKS.getSecondSelectedUri());
        }
    }

    @Test
    public void cameraShotGoesFirstInTheGridAndItsPlaceIsSaid() {
        GalleryView gallery = gallery();
        gallery.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.diana4.fileprovider", output.getAuthority());

        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(9, shown().size());
        assertTrue(shown().get(0).getPath().contains("/DCIM/JPEG_"));
        assertEquals("Successfully saved to: " + shown().get(0).getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialSlidesInHidesAfterEightSecondsOrGotItAndStaysAway() {
        View tutorial = gallery().findViewById(R.id.tutorialView);
        idle(700);
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        idle(8500);
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        assertFalse(prefs().getBoolean("Tutorial_Gallery", true));
        tutorial = gallery().findViewById(R.id.tutorialView);
        idle(2000);
        assertEquals(View.INVISIBLE, tutorial.getVisibility());

        prefs().edit().putBoolean("Tutorial_Gallery", true).commit();
        GalleryView gallery = gallery();
        idle(1000);
        gallery.findViewById(R.id.gotIt).performClick();
        idle(1000);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.tutorialView).getVisibility());
        assertFalse(prefs().getBoolean("Tutorial_Gallery", true));
    }
}
