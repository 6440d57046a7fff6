/*
 * Drives the gallery, cropper and main-screen activities under Robolectric with native graphics,
 * and follows a chosen photo pair as it passes between them through static companion fields. The
 * @Before method seeds the sample photos and a media-store provider and makes async tasks run
 * inline. It also stores a theme colour and resets every static pick, crop and layout field, so
 * each test starts from the same state. Helpers advance the paused main looper, draw frames so
 * that layout and image loading move on, and poll for background work. Each section builds its
 * activity fresh and checks the statics and views that the activity leaves behind.
 */
package com.calroren.diana4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.filters.*;
import device.MediaStoreProvider;
import start.AppStart;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The pair's way through the app: the gallery picks it, the cropper frames it, the main screen shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairFlowTest {
    /**
     * Aliases for the companion objects whose static fields carry picks and crop flags between
     * activities; they outlive any one activity, which is why device() resets them.
     */
    private static final GalleryAdapter2.Companion PICKS = GalleryAdapter2.Companion;
    private static final CustomCropper.Companion CROP = CustomCropper.Companion;
    /**
     * Root under which the sample albums and the test PNGs are written; the cropper's fixed pair
     * resolves against it.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private SharedPreferences prefs;

    @Before
    public void device() throws Exception {
        AppStart.samplePhotos(storage);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Runs AsyncTask work synchronously on the calling thread, so loads finish before the next
        // test line instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        prefs.edit().putInt("ThemeColor", 0xFF336699).commit();
        // Clearing all four pick slots makes the gallery and main screen start with no prior pair.
        PICKS.setSelectedUri(null);
        PICKS.setSecondSelectedUri(null);
        PICKS.setFallbackUri(null);
        PICKS.setPendingUri(null);
        GalleryView.Companion.setSelectingPhotos(true);
        GalleryView.Companion.getSelectedCatalogs().clear();
        // Dropping the static crop views means the next cropper builds its views fresh rather than
        // reusing ones from an earlier test.
        CustomCropper.upperCropView = CustomCropper.bottomCropView = null;
        CROP.setUpperReset(true);
        CROP.setBottomReset(true);
        CROP.setConfirmed(false);
        CROP.setUpperUnlocked(false);
        // A 1:1 main aspect and a content height of the whole display give the main screen a fixed
        // starting layout.
        MainView.aspectRatioMainX = MainView.aspectRatioMainY = 1f;
        MainView.contentHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Advances the main looper's clock by millis and runs every posted task that falls due in that
     * window.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drawing the decor view into a bitmap of its own size runs the draw-time work, and the 100 ms
     * idle after each frame lets posted work follow. The window must already be laid out, because
     * Bitmap.createBitmap throws on a zero width or height.
     */
    static void frames(Activity activity, int count) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < count; i++) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            idle(100);
        }
    }

    /** Waits for background work. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 s, idling the main looper every 5 ms so that results posted back from
        // worker threads get delivered; the final assert fails the test if time ran out.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // ---- The gallery ----

    private static GalleryView gallery() {
        // setup() runs create, start and resume; the 10 ms idle lets short delayed posts run
        // before callers look at the grid.
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class).setup().get();
        idle(10);
        return gallery;
    }

    private static View cell(Activity gallery, int position) {
        // getChildAt indexes visible children, so it matches the adapter position only while the
        // grid is scrolled to the top.
        return ((GridView) gallery.findViewById(R.id.container)).getChildAt(position);
    }

    private static String mark(Activity gallery, int position) {
        return ((TextView) cell(gallery, position).findViewById(R.id.selectedText)).getText().toString();
    }

    private static List<Uri> shown() {
        return GalleryView.Companion.getPhotoUris();
    }

    /**
     * Picks cells 0 and 1 and confirms them, leaving a stored pair for tests that need a previous
     * choice.
     */
    private static GalleryView confirmedPair() {
        GalleryView gallery = gallery();
        AppStart.tapCells(gallery, 0, 1);
        gallery.findViewById(R.id.confirm).performClick();
        return gallery;
    }

    @Test
    public void galleryShowsPhotosNewestFirstByAlbum() {
        GalleryView gallery = gallery();
        // Eight photos from two albums of four: index 0 is Pets_4 and index 4 is Holiday_4, so
        // each album comes whole, newest first.
        assertEquals(8, shown().size());
        assertTrue(shown().get(0).getPath().endsWith("Pets/Pets_4.jpg"));
        assertTrue(shown().get(4).getPath().endsWith("Holiday/Holiday_4.jpg"));
        assertEquals(2, ((GridView) gallery.findViewById(R.id.catalogsContainer)).getCount());
    }

    @Test
    public void albumsSwitchOffOneStaysOnChoiceSaved() {
        GridView albums = gallery().findViewById(R.id.catalogsContainer);
        // Rows handed on to another album, as scrolling recycles them, show and toggle that album.
        View row = albums.getAdapter().getView(1, albums.getChildAt(0), albums);
        assertEquals("Holiday", ((TextView) row.findViewById(R.id.catalogName)).getText().toString());
        // This row was bound to position 1, so the click turns Holiday off.
        row.performClick();
        // Rebinding the same row to Pets and clicking it tries to turn off the last album; it
        // stays on, leaving four photos and the saved choice "Pets".
        albums.getAdapter().getView(0, row, albums).performClick();
        assertEquals(4, shown().size());
        assertEquals("Pets", prefs.getString("Catalogs", null));
        // Clearing the in-memory set before rebuilding shows that the choice is read back from
        // preferences.
        GalleryView.Companion.getSelectedCatalogs().clear();
        gallery();
        assertEquals(4, shown().size());
    }

    @Test
    public void picksMarkClearShiftAndConfirm() {
        GalleryView gallery = gallery();
        View confirm = gallery.findViewById(R.id.confirm);
        AppStart.tapCells(gallery, 0, 1);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // Tapping cell 0 again removes that pick; the remaining pick on cell 1 now shows "1", cell
        // 0 shows nothing, and a single pick hides confirm.
        AppStart.tapCells(gallery, 0);
        assertEquals("" + mark(gallery, 0) + mark(gallery, 1), "1");
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        AppStart.tapCells(gallery, 2, 3);
        // After the taps on cells 2 and 3, cell 3 carries mark "2"; confirming stores cells 2 and
        // 3 as the fallback and pending URIs and flags the left slot as changed.
        assertEquals("2", mark(gallery, 3));
        confirm.performClick();
        assertTrue(gallery.isFinishing() && GalleryView.Companion.getLeftSlotChanged());
        assertEquals(shown().get(2), PICKS.getFallbackUri());
        assertEquals(shown().get(3), PICKS.getPendingUri());
    }

    @Test
    public void backClosesAppFirstThenRestoresPair() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        GalleryView gallery = gallery();
        // With no pair ever confirmed, back closes the gallery and the main screen together.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing() && main.isFinishing());
        confirmedPair();
        gallery = gallery();
        // After a confirmed pair of cells 0 and 1, new taps on cells 0 and 2 are dropped by back,
        // and the second slot is still cell 1.
        AppStart.tapCells(gallery, 0, 2);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(shown().get(1), PICKS.getSecondSelectedUri());
    }

    @Test
    public void diceRollsNewPairKeepingLockedSlot() {
        confirmedPair();
        // The confirmed pair is cells 0 and 1; with the upper flag unlocked, the roll keeps the
        // first pick and draws a second photo that matches neither old pick.
        CROP.setUpperUnlocked(true);
        GalleryView gallery = gallery();
        gallery.findViewById(R.id.rollDices).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(shown().get(0), PICKS.getSelectedUri());
        assertNotEquals(shown().get(1), PICKS.getSecondSelectedUri());
        assertNotEquals(shown().get(0), PICKS.getSecondSelectedUri());
    }

    @Test
    public void cameraShotGoesFirst() {
        GalleryView gallery = gallery();
        gallery.findViewById(R.id.camera).performClick();
        // The camera button starts an image-capture intent for a result, with an output URI from a
        // file provider.
        Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("com.example.diana4.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // Answering RESULT_OK puts the new DCIM JPEG at the front of the list and toasts its path.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(shown().get(0).getPath().contains("/DCIM/JPEG_"));
        assertEquals("Successfully saved to: " + shown().get(0).getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialShowsHidesAndStaysAway() {
        // The start time is taken before the gallery is built.
        long start = SystemClock.uptimeMillis();
        View tutorial = gallery().findViewById(R.id.tutorialView);
        // Subtracting the time already spent building makes this check land 700 ms after start: if
        // setup took 50 ms, it idles 650. The tutorial is still hidden then, shows by 900 ms, and
        // hides again 8.5 s later.
        idle(start + 700 - SystemClock.uptimeMillis());
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        idle(8500);
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        // A second gallery leaves the tutorial hidden for at least 2 s.
        tutorial = gallery().findViewById(R.id.tutorialView);
        idle(2000);
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        prefs.edit().putBoolean("Tutorial_Gallery", true).commit();
        // With the flag forced back to true, "got it" writes false.
        gallery().findViewById(R.id.gotIt).performClick();
        assertFalse(prefs.getBoolean("Tutorial_Gallery", true));
    }

    // ---- The cropper ----

    private CustomCropper cropper(boolean load) {
        // Both cropper tests use a fixed pair, one from each sample album.
        PICKS.setSelectedUri(Uri.fromFile(new File(storage, "Pictures/Pets/Pets_1.jpg")));
        PICKS.setSecondSelectedUri(Uri.fromFile(new File(storage, "Pictures/Holiday/Holiday_2.jpg")));
        // The assignments inside the array initializer both install fresh states in the statics
        // and iterate them, giving each a 120×120 box.
        for (CropParams state : new CropParams[]{CustomCropper.upperState = new CropParams(), CustomCropper.bottomState = new CropParams()}) {
            state.boxHeight = state.boxWidth = 120;
        }
        CustomCropper cropper = Robolectric.buildActivity(CustomCropper.class).setup().get();
        // Five frames are enough for both images to load; cropperLoadsBothThenShowsConfirm checks
        // that confirm appears by then.
        if (load) frames(cropper, 5);
        return cropper;
    }

    private static FrameLayout.LayoutParams box(SingleFingerView finger) {
        // Tests keep this params object and read its margins after drags, so they expect the
        // cropper to update it in place: margins are the box position, width and height its size.
        return (FrameLayout.LayoutParams) finger.cropView.getLayoutParams();
    }

    @Test
    public void cropperLoadsBothThenShowsConfirm() {
        CustomCropper cropper = cropper(false);
        // Confirm stays hidden until both images have loaded through drawn frames, and the box
        // takes its 120 px width from the state.
        assertEquals(View.INVISIBLE, cropper.findViewById(R.id.confirm).getVisibility());
        frames(cropper, 5);
        assertEquals(View.VISIBLE, cropper.findViewById(R.id.confirm).getVisibility());
        assertEquals(120, box(CustomCropper.upperFinger).width);
    }

    @Test
    public void moveWithinFrameUpdatesPivotAndShades() {
        cropper(true);
        FrameLayout.LayoutParams box = box(CustomCropper.upperFinger);
        int left = box.leftMargin, top = box.topMargin;
        // A drag of (-30, 20) moves the margins by the same amounts within 1 px, moves pivotX
        // below the centre, and sets the left shade's width to the left margin.
        AppStart.drag(CustomCropper.upperFinger.dragHandle, -30, 20);
        assertEquals(left - 30, box.leftMargin, 1);
        assertEquals(top + 20, box.topMargin, 1);
        assertTrue(CustomCropper.upperState.pivotX < 0.5f);
        assertEquals(box.leftMargin, CustomCropper.upperFinger.shadeLeft.getLayoutParams().width);
        // A drag far past the left edge clamps the margin to 0, and pivotX with it.
        AppStart.drag(CustomCropper.upperFinger.dragHandle, -1000, 0);
        assertEquals(0, box.leftMargin);
        assertEquals(0f, CustomCropper.upperState.pivotX, 0f);
    }

    /** One event of fingers 0, 1, … on these views' centres, entering at the window. */
    private static void touch(int action, View... on) {
        // Pointer i gets id i and sits at the centre of view i in window coordinates.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[on.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[on.length];
        for (int i = 0; i < on.length; i++) {
            int[] xy = new int[2];
            on[i].getLocationInWindow(xy);
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[0] + on[i].getWidth() / 2f;
            at[i].y = xy[1] + on[i].getHeight() / 2f;
        }
        on[0].getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, on.length, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void cornerResizesAroundCentreKeepingAspect() {
        CustomCropper cropper = cropper(true);
        FrameLayout.LayoutParams box = box(CustomCropper.bottomFinger);
        // Horizontal centre of the bottom box before the resize, used to check that the resize
        // keeps it.
        float centre = box.leftMargin + box.width / 2f;
        // Corner touches that end in a cancel, and a second finger on the other cropper's corner
        // lifted while the first moves, leave the corners working.
        View upper = CustomCropper.upperFinger.pushBottomRight, bottom = CustomCropper.bottomFinger.pushBottomRight;
        // Five down and cancel pairs on the upper corner must not leave any corner stuck.
        for (int i = 0; i < 5; i++) {
            touch(MotionEvent.ACTION_DOWN, upper);
            touch(MotionEvent.ACTION_CANCEL, upper);
        }
        AppStart.drag(CustomCropper.upperFinger.pushTopLeft, -40, -40);
        assertTrue(box(CustomCropper.upperFinger).width > 120);
        touch(MotionEvent.ACTION_DOWN, bottom);
        // Pointer index 1 in the shifted action bits marks the second finger, on the upper corner,
        // going down and then up while the first finger stays on the bottom corner.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, bottom, upper);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, bottom, upper);
        touch(MotionEvent.ACTION_MOVE, bottom);
        touch(MotionEvent.ACTION_UP, bottom);
        // Dragging the bottom corner by (40, 40) grows the box, keeps it square, holds its centre
        // within 1 px, and saves the new width in bottomState.
        AppStart.drag(CustomCropper.bottomFinger.pushBottomRight, 40, 40);
        assertTrue(box.width > 120);
        assertEquals(box.width, box.height);
        assertEquals(centre, box.leftMargin + box.width / 2f, 1f);
        assertEquals(box.width, CustomCropper.bottomState.boxWidth, 0f);
        // A box that fills the area's height has an empty free range there: its pivot is the
        // centre, when it is resized so and when the cropper lays it out again.
        AppStart.drag(CustomCropper.bottomFinger.pushBottomRight, 400, 400);
        assertEquals(0.5f, CustomCropper.bottomState.pivotY, 0f);
        // Nulling the static views makes the new cropper lay the box out again from bottomState.
        CustomCropper.upperCropView = CustomCropper.bottomCropView = null;
        frames(Robolectric.buildActivity(CustomCropper.class).setup().get(), 1);
        assertEquals(0.5f, CustomCropper.bottomState.pivotY, 0f);
    }

    @Test
    public void lockTogglesAndOpenerSlidesPanel() {
        CustomCropper cropper = cropper(true);
        // The lock button sets the upper flag and shows its icon at full alpha.
        cropper.findViewById(R.id.upperLockButton).performClick();
        assertTrue(CROP.getUpperUnlocked());
        assertEquals(1f, cropper.findViewById(R.id.upperLockIcon).getAlpha(), 0f);
        View panel = cropper.findViewById(R.id.bottomLock);
        // Each opener click animates the panel; after 300 ms it has slid left to a negative
        // translationX, and a second click returns it to 0.
        cropper.findViewById(R.id.bottomLockOpener).performClick();
        idle(300);
        assertTrue(panel.getTranslationX() < 0);
        cropper.findViewById(R.id.bottomLockOpener).performClick();
        idle(300);
        assertEquals(0f, panel.getTranslationX(), 0f);
    }

    @Test
    public void reverseRestoresSavedFrames() {
        CustomCropper cropper = cropper(true);
        FrameLayout.LayoutParams box = box(CustomCropper.upperFinger);
        int left = box.leftMargin;
        View reverse = cropper.findViewById(R.id.reverse);
        // Moving the box shows reverse; reverse puts the margin back to its position at load and
        // hides itself.
        AppStart.drag(CustomCropper.upperFinger.dragHandle, 40, 0);
        assertEquals(View.VISIBLE, reverse.getVisibility());
        reverse.performClick();
        assertEquals(left, box.leftMargin);
        assertEquals(View.INVISIBLE, reverse.getVisibility());
    }

    @Test
    public void confirmComputesStatesBackDoesNot() {
        CustomCropper cropper = cropper(true);
        AppStart.drag(CustomCropper.upperFinger.dragHandle, -20, -20);
        cropper.findViewById(R.id.confirm).performClick();
        idle(500);
        assertTrue(cropper.isFinishing() && CROP.getConfirmed());
        for (CropParams state : new CropParams[]{CustomCropper.upperState, CustomCropper.bottomState}) {
            // Summing the fields checks them all in one call, because a NaN in any field makes the
            // sum NaN.
            assertFalse(Float.isNaN(state.scale + state.anchorX + state.anchorY + state.pivotX + state.pivotY));
            assertTrue(state.scale > 0);
        }
        // The flag is cleared so that the back press on a fresh cropper can be shown to leave it
        // false.
        CROP.setConfirmed(false);
        cropper = cropper(true);
        cropper.onBackPressed();
        idle(500);
        assertTrue(cropper.isFinishing() && !CROP.getConfirmed());
    }

    // ---- The main screen ----

    private ActivityController<MainView> controller;
    private MainView main;

    /** A photo in four quarters: red, green / blue, white. */
    private Uri quarters(String name) throws Exception {
        // Pixel i is at x = i % 200, y = i / 200, and its colour index is 0 or 1 for the left or
        // right half plus 2 for the lower half. For example i = 20150 is x 150, y 100, index 3,
        // white. PNG keeps the colours exact.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int i = 0; i < 40000; i++) photo.setPixel(i % 200, i / 200, colours[i % 200 / 100 + i / 20000 * 2]);
        File file = new File(storage, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The main screen on return from the gallery with a new pair. */
    private void newPair() throws Exception {
        // Both slots get the quartered photo and are flagged as changed, as a confirmed gallery
        // pick leaves them, with filter 2 selected before the screen is built.
        PICKS.setSelectedUri(quarters("a.png"));
        PICKS.setSecondSelectedUri(quarters("b.png"));
        GalleryView.Companion.setLeftSlotChanged(true);
        GalleryView.Companion.setRightSlotChanged(true);
        MainView.selectedFilter = 2;
        controller = Robolectric.buildActivity(MainView.class).setup();
        main = controller.get();
        frames(main, 3);
    }

    private RecyclerView strip() {
        return main.findViewById(R.id.filtersRecycler);
    }

    private View entry(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll to it first.
        return strip().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int tint(int position) {
        // Selected entries have a tint other than the background colour; tests compare against it.
        return entry(position, R.id.filterRound).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void newPairOpensCropperWhoseFramingFramesPreviews() throws Exception {
        newPair();
        // A freshly changed pair sends the main screen to the cropper first.
        assertEquals(CustomCropper.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        CropParams top = CustomCropper.upperState = new CropParams(), bottom = CustomCropper.bottomState = new CropParams();
        top.boxHeight = top.boxWidth = bottom.boxHeight = bottom.boxWidth = 100;
        // Each box is 100 px of the 200 px photo, a quarter, scaled up to the full screen width.
        // The top anchor (1, 0) picks the top-right quarter and the bottom anchor (0, 1) the
        // bottom-left.
        top.scale = bottom.scale = main.getResources().getDisplayMetrics().widthPixels / 100f;
        top.anchorX = bottom.anchorY = 1;
        top.anchorY = bottom.anchorX = 0;
        CROP.setConfirmed(true);
        // Pausing and resuming makes the main screen pick up the confirmed states.
        controller.pause().resume();
        frames(main, 3);
        // Sampling two opposite corners shows that the whole top preview is the green quarter and
        // the whole bottom one the blue quarter.
        for (int xy : new int[]{5, MainView.imageWidth - 5}) {
            assertEquals(Color.GREEN, MainView.firstBitmap.getPixel(xy, xy));
            assertEquals(Color.BLUE, MainView.secondBitmap.getPixel(xy, xy));
        }
        main.findViewById(R.id.openCropper).performClick();
        assertEquals(CustomCropper.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelChoiceShowsTheAnimationAndReRendersThePairAtItsRatio() throws Exception {
        newPair();
        View animation = main.findViewById(R.id.aspectRatioAnimation);
        ((ViewGroup) main.findViewById(R.id.labels)).getChildAt(3).findViewById(R.id.labelText).performClick();
        assertEquals(1f, animation.getAlpha(), 0f);
        frames(main, 3);
        await(() -> animation.getAlpha() == 0f);
        // The new height is the screen width times 0.5625: a 320 px width gives 180.
        int height = Math.round(main.getResources().getDisplayMetrics().widthPixels * 0.5625f);
        assertEquals(height, MainView.imageHeight);
        assertEquals(height, MainView.firstBitmap.getHeight());
    }

    @Test
    public void stripThumbnailsSelectionLocksStaleDropped() throws Exception {
        newPair();
        // Each thumbnail fades in to alpha 1 once its preview is ready.
        for (int position : new int[]{0, 1, 3}) await(() -> entry(position, R.id.filterButtonS).getAlpha() == 1f);
        // The entry for the selected filter 2 is tinted, filter 3's lock is hidden, and the entry
        // at 30 shows its lock once scrolled into view.
        assertNotEquals(MainView.backgroundColor, tint(2));
        assertEquals(0f, entry(3, R.id.lock).getAlpha(), 0f);
        strip().scrollToPosition(30);
        frames(main, 1);
        assertEquals(1f, entry(30, R.id.lock).getAlpha(), 0f);

        FilterAdapter adapter = (FilterAdapter) strip().getAdapter();
        ImageView recycled = new ImageView(main), bound = new ImageView(main);
        // Both views are registered for filter 5, so loading filter 4 into the recycled view is
        // stale and leaves it empty, while filter 5 lands in the bound view.
        adapter.viewEntries.add(new FilterCancellation(5, recycled));
        adapter.viewEntries.add(new FilterCancellation(5, bound));
        FilterAdapterKt.loadFilterPreview(adapter, 4, 40, 40, recycled, new RoundOutlineProvider(), null);
        FilterAdapterKt.loadFilterPreview(adapter, 5, 40, 40, bound, new RoundOutlineProvider(), null);
        await(() -> bound.getDrawable() != null);
        assertEquals(null, recycled.getDrawable());
    }

    @Test
    public void tapSelectsAndRenders() throws Exception {
        newPair();
        // A tap sets the selected filter and the render cancellation at index 1 to 3; the next
        // frame tints that entry.
        entry(3, R.id.filterButtonS).performClick();
        assertEquals(3, MainView.selectedFilter);
        assertEquals(3, MainView.cancellations.get(1).filter);
        frames(main, 1);
        assertNotEquals(MainView.backgroundColor, tint(3));
    }

    @Test
    public void selectorMarksTheCurrentFilterAndAPickScrollsSelectsAndCloses() throws Exception {
        newPair();
        main.findViewById(R.id.openSelector).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        idle(100);
        // The selector grid marks the current filter, 2, in white; entry 7 in the strip is not
        // bound yet.
        assertEquals(Color.WHITE, grid.getChildAt(2).findViewById(R.id.text).getBackgroundTintList().getDefaultColor());
        assertNull(strip().findViewHolderForAdapterPosition(7));
        // A pick selects 7 and closes the dialog; over the next frames the strip scrolls until
        // entry 7 is bound.
        grid.getChildAt(7).performClick();
        assertEquals(7, MainView.selectedFilter);
        assertFalse(selector.isShowing());
        frames(main, 10);
        assertTrue(strip().findViewHolderForAdapterPosition(7) != null);
    }
}
