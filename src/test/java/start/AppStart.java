package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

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
    private final Deque<Step> stack = new ArrayDeque<>();
    private final Map<Class<?>, List<Consumer<Activity>>> actions = new HashMap<>();
    private final File shots = new File("target/start");
    private int screens;

    private static final class Step {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Step(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void start() throws Exception {
        shots.mkdirs();
        samplePhotos(Environment.getExternalStorageDirectory());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The Unsplash API stand-in on this machine, with the app's setting pointed at it.
        UnsplashApi unsplash = new UnsplashApi();
        com.calroren.diana4.MainView.unsplashApi = unsplash.url();
        script();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calroren.diana4");
        open(launch, -1);
        for (int step = 0; step < 60 && !stack.isEmpty(); step++) {
            settle();
            Activity top = stack.peek().controller.get();
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                open(started.intent, started.requestCode);
            } else if (top.isFinishing()) {
                close();
            } else {
                List<Consumer<Activity>> pending = actions.get(top.getClass());
                if (pending == null || pending.isEmpty()) break;
                pending.remove(0).accept(top);
                settle();
                show(top, "after a tap");
            }
        }
        System.out.println("The start ends with " + screens + " screens shown; screenshots in " + shots.getAbsolutePath());
    }

    /** What a person does on each screen that waits for them, in order. */
    private void script() {
        on(com.calroren.diana4.RandomThemeOpening.class, activity -> activity.findViewById(com.calroren.diana4.R.id.accept).performClick());
        // The AI filter (position 0) selected on the main screen; its photos come from the stand-in.
        on(com.calroren.diana4.MainView.class, activity -> {
            ((com.calroren.diana4.MainView) activity).applyFilter(0);
            awaitShown(activity, com.calroren.diana4.R.id.unsplash);
        });
    }

    private void on(Class<?> screen, Consumer<Activity> action) {
        actions.computeIfAbsent(screen, key -> new ArrayList<>()).add(action);
    }

    private void open(Intent intent, int requestCode) throws IOException {
        Class<? extends Activity> screen = screenClass(intent);
        if (!stack.isEmpty()) stack.peek().controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        if (!stack.isEmpty()) stack.peek().controller.stop();
        stack.push(new Step(controller, requestCode));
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
            if (done.requestCode >= 0) {
                shadowOf(below.controller.get()).receiveResult(
                        finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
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
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No such screen: " + intent.getComponent(), e);
        }
    }

    /** Lets posted work, animations and delays run: three seconds of device time, or steps of 0.1 s. */
    private static void settle() {
        settle(30);
    }

    private static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits in real time for the network (the stand-in's replies), idling the main looper, until the view shows. */
    private static void awaitShown(Activity activity, int id) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (activity.findViewById(id).getVisibility() != View.VISIBLE && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private void show(Activity activity, String how) throws IOException {
        screens++;
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        File file = new File(shots, String.format("%02d-%s.png", screens, name));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screens + ": " + name + " (" + how + "), " + file.getPath());
    }

    /** Sample photos in two albums, a GIF and an empty file, as on a device. */
    static void samplePhotos(File storage) throws IOException {
        String[][] albums = {{"Holiday", "#E4572E", "#F3A712", "#29335C", "#669BBC"}, {"Pets", "#A8C686", "#8E44AD", "#2E86AB", "#F18F01"}};
        long time = System.currentTimeMillis() - 100_000;
        for (String[] album : albums) {
            File folder = new File(storage, "Pictures/" + album[0]);
            folder.mkdirs();
            for (int i = 1; i < album.length; i++) {
                Bitmap photo = Bitmap.createBitmap(240 + 40 * i, 320 - 20 * i, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(photo);
                canvas.drawColor(Color.parseColor(album[i]));
                android.graphics.Paint paint = new android.graphics.Paint();
                paint.setColor(Color.WHITE);
                canvas.drawCircle(photo.getWidth() / (float) (i + 1), photo.getHeight() / 2f, 30 + 10 * i, paint);
                File file = new File(folder, album[0] + "_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                file.setLastModified(time += 1000);
            }
        }
        new File(storage, "Pictures/Pets/empty.jpg").createNewFile();
        try (FileOutputStream out = new FileOutputStream(new File(storage, "Pictures/Pets/moving.gif"))) {
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        }
    }
}
