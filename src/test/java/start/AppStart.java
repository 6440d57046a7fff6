/*
 * Walks the app from its launcher activity the way a device would. A deque of controllers stands
 * for the back stack. Each loop pass first handles whatever the top screen started, then a
 * finishing top screen, and only then the next scripted tap queued for that screen's class. settle
 * advances the main looper in 100 ms frames and draws the top window each frame. show draws a
 * screen into a numbered PNG, so the files sort in the order the screens appeared. The camera
 * intent is answered in place by writing a photo rather than by opening an activity.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.calroren.diana4.CustomCropper;
import com.calroren.diana4.GalleryView;
import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import androidx.recyclerview.widget.RecyclerView;

import app.filters.FiltersKt;
import device.MediaStoreProvider;
import device.UnsplashApi;

/**
 * The app's start under Robolectric, as a device runs it: launches the manifest's launcher activity,
 * then every activity the running one starts (returning results to those started for a result),
 * idling the main looper between steps. A person's taps on a screen that waits for one are the
 * scripted actions below. Prints each screen it reaches and saves a screenshot of each under
 * target/start/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-hdpi")
public class AppStart {
    /**
     * The head is the screen in front. open pushes onto it and close pops from it, so the order
     * matches the back stack.
     */
    private final Deque<Step> stack = new ArrayDeque<>();
    /**
     * Holds one FIFO queue per activity class. The loop removes the head only when that class is
     * on top with nothing else pending, so the order of on() calls for a class is the order of its
     * taps.
     */
    private final Map<Class<?>, List<Consumer<Activity>>> actions = new HashMap<>();
    private final File shots = new File("target/start");
    private int screens;

    private static final class Step {
        final ActivityController<? extends Activity> controller;
        /**
         * close passes a result back only when this is zero or more. The launch uses -1, so the
         * first screen returns none.
         */
        final int requestCode;

        Step(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void start() throws Exception {
        // Photos, the media provider, the executor override and the API setting are all in place
        // before the launcher activity is built, so the first screens see them.
        shots.mkdirs();
        samplePhotos(Environment.getExternalStorageDirectory());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Background loads (the previews' and the cropper's photos) run as soon as they are asked for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The Unsplash API stand-in on this machine, with the app's setting pointed at it.
        UnsplashApi unsplash = new UnsplashApi();
        com.calroren.diana4.MainView.unsplashApi = unsplash.url();
        // The queues are filled before launch, since the loop stops at the first waiting screen
        // that has no action.
        script();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calroren.diana4");
        open(launch, -1);
        // The 60-pass cap ends a run whose stack never empties. The break below ends it as soon as
        // a waiting screen has run out of actions.
        for (int step = 0; step < 60 && !stack.isEmpty(); step++) {
            settle();
            Activity top = stack.peek().controller.get();
            ShadowActivity shadow = shadowOf(top);
            // Taking the record consumes it, so each started activity is handled once even though
            // the loop checks the same top screen again.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            // The capture intent is answered by camera() on the calling screen and is never pushed
            // as a screen of its own.
            if (started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                camera(top, started);
            } else if (started != null) {
                open(started.intent, started.requestCode);
            } else if (top.isFinishing()) {
                close();
            } else {
                List<Consumer<Activity>> pending = actions.get(top.getClass());
                if (pending == null || pending.isEmpty()) break;
                pending.remove(0).accept(top);
                // Settling after the action lets the work posted by the tap run before the
                // screenshot is taken.
                settle();
                show(top, "after a tap");
            }
        }
        System.out.println("The start ends with " + screens + " screens shown; screenshots in " + shots.getAbsolutePath());
    }

    /** What a person does on each screen that waits for them, in order. */
    private void script() {
        // Lambdas are registered per class, so the three GalleryView actions run in the order
        // written each time the gallery waits.
        on(com.calroren.diana4.RandomThemeOpening.class, activity -> activity.findViewById(com.calroren.diana4.R.id.accept).performClick());
        on(GalleryView.class, activity -> activity.findViewById(R.id.camera).performClick());
        on(GalleryView.class, activity -> tapCells(activity, 0, 3));
        on(GalleryView.class, activity -> activity.findViewById(R.id.confirm).performClick());
        // The crop handles are reached through CustomCropper's static fields. Each drag starts at
        // the handle's centre, e.g. (-70, -50) moves it up and to the left.
        on(CustomCropper.class, activity -> drag(CustomCropper.upperFinger.dragHandle, -70, -50));
        on(CustomCropper.class, activity -> drag(CustomCropper.bottomFinger.pushBottomRight, -90, -90));
        on(CustomCropper.class, activity -> activity.findViewById(R.id.confirm).performClick());
        // A filter tapped in the strip, then another picked in the filter selector (shown as a screen of its own).
        on(MainView.class, activity -> {
            // The filter's frames are rendered in the background, so the next action waits for
            // them before the strip is used again.
            tapStrip(activity, 3);
            awaitRendered();
        });
        on(MainView.class, activity -> {
            activity.findViewById(R.id.openSelector).performClick();
            settle();
            // The selector is a dialog, not an activity, so it is never on the stack. Its decor
            // view is captured directly under the name FilterSelector. The content's first child
            // is taken as the grid, and its tenth visible cell is tapped, so that cell must
            // already be on screen.
            Dialog selector = ShadowDialog.getLatestDialog();
            try {
                show(selector.getWindow().getDecorView(), "FilterSelector", "opened");
            } catch (IOException e) {
                // show declares IOException but a Consumer cannot throw it, so it is rethrown
                // unchecked.
                throw new java.io.UncheckedIOException(e);
            }
            ((GridView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(9).performClick();
            awaitRendered();
        });
        // The AI filter (position 0) tapped in the strip; its photos come from the stand-in.
        on(MainView.class, activity -> {
            tapStrip(activity, 0);
            // The strip entry at position 0 is tapped, and the run then waits until the view with
            // id unsplash becomes visible.
            awaitShown(activity, R.id.unsplash);
        });
        // A locked filter tapped in the strip: the purchase flow starts, ends unpaid, and it stays locked.
        on(com.calroren.diana4.MainView.class, activity -> {
            // The last strip entry is used, whatever the size of items is at run time.
            int last = com.calroren.diana4.MainView.items.size() - 1;
            tapStrip(activity, last);
            settle();
            // The billing client's log lines are printed, so the purchase flow's progress shows in
            // the output next to the locked state.
            org.robolectric.shadows.ShadowLog.getLogsForTag("BillingClient").forEach(log -> System.out.println(log.msg));
            System.out.println("Filter " + last + (((com.calroren.diana4.MainView) activity).isLocked(last) ? " stays locked" : " is unlocked"));
        });
        // The main screen: settings with a label (16:9) and a tap on the slides while they are open
        // (the slides are hidden and shown again), the dice, a swipe, a long press that closes the
        // open selector, a tap that pulls the filter panel up.
        on(MainView.class, activity -> activity.findViewById(R.id.settings).performClick());
        // The fourth label row (index 3) is the one whose button is pressed.
        on(MainView.class, activity -> ((ViewGroup) activity.findViewById(R.id.labels)).getChildAt(3).findViewById(R.id.labelButton).performClick());
        on(MainView.class, activity -> slide(activity).performClick());
        on(MainView.class, activity -> activity.findViewById(R.id.closeSettings).performClick());
        on(MainView.class, activity -> activity.findViewById(R.id.rollDices).performClick());
        on(MainView.class, activity -> {
            ViewPager2 slides = (ViewPager2) ((ViewGroup) activity.findViewById(R.id.slidesParent)).getChildAt(0);
            // The swipe moves left by 60% of the pager's width, e.g. -324 pixels for a pager 540
            // pixels wide, through the same touch path a finger uses.
            drag(slides, -slides.getWidth() * 0.6f, 0);
        });
        on(MainView.class, activity -> activity.findViewById(R.id.openSelector).performClick());
        on(MainView.class, activity -> {
            slide(activity).performLongClick();
            // Prints whether the selector can still be dismissed after the long press on the
            // slide.
            System.out.println("Selector open after a long press: " + MainView.openFilterSelector.canDismiss());
        });
        on(MainView.class, activity -> slide(activity).performClick());
    }

    /** A finger put down on the view's centre, moved by (dx, dy) and lifted: the touches enter at the window. */
    public static void drag(View view, float dx, float dy) {
        // The centre is taken in window coordinates, because the events are dispatched at the root
        // view rather than at the view itself.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // part runs 0, 0.5, 1, 1. With dx = -70 the x offsets are 0, -35, -70, -70, so the
            // finger lifts where the last move ended. The event times run 0, 20, 40 and 60 ms.
            float part = Math.min(i, 2) / 2f;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], x + dx * part, y + dy * part, 0));
        }
        // Idling runs whatever the gesture posted, such as click handlers and animation starts,
        // before control returns to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the main screen's filter strip to a position and taps its entry there. */
    private void tapStrip(Activity main, int position) {
        RecyclerView strip = main.findViewById(R.id.filtersRecycler);
        // After scrolling, the strip has to lay out before the holder for that position exists.
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        strip.scrollToPosition(position);
        settle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filterButtonS).performClick();
    }

    /** Taps the gallery's photos at these places in the grid. */
    public static void tapCells(Activity gallery, int... positions) {
        // GridView children are only the cells currently laid out, so each position must be
        // visible at the time of the tap.
        for (int position : positions) {
            ((GridView) gallery.findViewById(R.id.container)).getChildAt(position).findViewById(R.id.target).performClick();
        }
    }

    /** The device's camera: writes a photo where the capture intent asks and returns it. */
    private void camera(Activity caller, ShadowActivity.IntentForResult capture) throws IOException {
        // The photo is a 300×300 solid fill with a rectangle in the default black paint, so crops
        // and filters have an edge to show.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.parseColor("#FFD166"));
        new Canvas(photo).drawRect(60, 60, 160, 240, new android.graphics.Paint());
        // The output URI comes from the caller's intent and is written through its content
        // resolver, so the registered provider handles the write.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = caller.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The original intent lets Robolectric match the request code. The data intent is empty
        // because the photo already sits at the output URI.
        shadowOf(caller).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        settle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        show(caller, "after the camera");
    }

    /** The slide the main screen shows. */
    private static View slide(Activity activity) {
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only the resumed slide fragment counts. Other pages can exist in the fragment
            // manager without being resumed.
            if (page instanceof app.filters.SlideFragment && page.isResumed()) return page.getView();
        }
        throw new IllegalStateException("No slide shown");
    }

    private void on(Class<?> screen, Consumer<Activity> action) {
        actions.computeIfAbsent(screen, key -> new ArrayList<>()).add(action);
    }

    private void open(Intent intent, int requestCode) throws IOException {
        Class<? extends Activity> screen = screenClass(intent);
        // The order is pause the old screen, set up the new one (create, start, resume), then stop
        // the old one, the same order a device uses.
        if (!stack.isEmpty()) stack.peek().controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        if (!stack.isEmpty()) stack.peek().controller.stop();
        stack.push(new Step(controller, requestCode));
        // Five frames, half a second of device time, let the new screen finish its first layout
        // before it is captured.
        settle(5);
        show(controller.get(), "opened");
    }

    private void close() throws IOException {
        Step done = stack.pop();
        Activity finished = done.controller.get();
        ShadowActivity shadow = shadowOf(finished);
        done.controller.pause();
        if (!stack.isEmpty()) {
            Step below = stack.peek();
            // The result goes to the screen below only when this one was started with a request
            // code.
            if (done.requestCode >= 0) {
                shadowOf(below.controller.get()).receiveResult(
                        finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            // The screen below resumes before the finished one is stopped and destroyed, matching
            // the lifecycle order of a back press on a device.
            below.controller.restart().resume();
        }
        done.controller.stop().destroy();
        System.out.println("Closed " + finished.getClass().getSimpleName());
        if (!stack.isEmpty()) {
            settle();
            show(stack.peek().controller.get(), "back");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        // The class comes from the intent's explicit component and is loaded by name.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No such screen: " + intent.getComponent(), e);
        }
    }

    /** Lets posted work, animations and delays run: three seconds of device time, or steps of 0.1 s. */
    private void settle() {
        // Thirty steps of 100 ms give three seconds of device time.
        settle(30);
    }

    /** Each step is a frame: the screen on top is drawn, as a device draws what changed. */
    private void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            // idleFor moves the clock forward 100 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!stack.isEmpty()) {
                View root = stack.peek().controller.get().getWindow().getDecorView();
                // Each frame draws into a new throwaway bitmap, so views that change while drawing
                // keep moving. Drawing waits until the root has been laid out with a width.
                if (root.getWidth() > 0) root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Waits in real time for the filter's frames (rendered in the background) to land in the slides. */
    private void awaitRendered() {
        // The wait ends when frameCount drops to 0 or after 30 seconds of real time, with no
        // failure on timeout. The looper is idled each pass so results posted to it can land.
        for (long end = System.nanoTime() + 30_000_000_000L; FiltersKt.frameCount > 0 && System.nanoTime() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Waits in real time for the network (the stand-in's replies), idling the main looper, until the view shows. */
    private static void awaitShown(Activity activity, int id) {
        // Like awaitRendered, this returns quietly on timeout, and the next action then works with
        // whatever is on screen.
        long end = System.nanoTime() + 30_000_000_000L;
        while (activity.findViewById(id).getVisibility() != View.VISIBLE && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private void show(Activity activity, String how) throws IOException {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName(), how);
    }

    private void show(View root, String name, String how) throws IOException {
        screens++;
        // The counter is zero-padded, e.g. the third screen, a GalleryView, becomes
        // "03-GalleryView.png".
        File file = new File(shots, String.format("%02d-%s.png", screens, name));
        // Bitmap.createBitmap rejects a zero width or height, so a view not laid out yet is
        // captured as 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screens + ": " + name + " (" + how + "), " + file.getPath());
    }

    /** Sample photos in two albums, a GIF and an empty file, and the camera's folder, as on a device. */
    public static void samplePhotos(File storage) throws IOException {
        // Public-directory lookups resolve under the given storage folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        new File(storage, "DCIM").mkdirs();
        String[][] albums = {{"Holiday", "#E4572E", "#F3A712", "#29335C", "#669BBC"}, {"Pets", "#A8C686", "#8E44AD", "#2E86AB", "#F18F01"}};
        // Modification times start 100 seconds ago and rise by one second per photo, so the eight
        // photos are all in the past, distinct, and increasing in album order.
        long time = System.currentTimeMillis() - 100_000;
        for (String[] album : albums) {
            File folder = new File(storage, "Pictures/" + album[0]);
            folder.mkdirs();
            for (int i = 1; i < album.length; i++) {
                // Sizes differ per photo: i=1 gives 280×300 and i=4 gives 400×240.
                Bitmap photo = Bitmap.createBitmap(240 + 40 * i, 320 - 20 * i, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(photo);
                canvas.drawColor(Color.parseColor(album[i]));
                android.graphics.Paint paint = new android.graphics.Paint();
                paint.setColor(Color.WHITE);
                // The white circle's centre moves left as i grows (width/2, /3, /4, /5), and its
                // radius grows from 40 to 70.
                canvas.drawCircle(photo.getWidth() / (float) (i + 1), photo.getHeight() / 2f, 30 + 10 * i, paint);
                File file = new File(folder, album[0] + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                file.setLastModified(time += 1000);
            }
        }
        // A zero-byte file with a .jpg name sits beside the real photos.
        new File(storage, "Pictures/Pets/empty.jpg").createNewFile();
        // This file holds only the six-byte GIF signature and no image data.
        try (FileOutputStream out = new FileOutputStream(new File(storage, "Pictures/Pets/moving.gif"))) {
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        }
    }
}
