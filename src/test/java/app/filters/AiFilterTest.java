/*
 * Robolectric tests, with native graphics, of the AI filter, which blends the two chosen photos
 * with photos fetched from the api object's URL and credits their photographers. The filter runs
 * are Kotlin suspend functions called from Java with a hand-made Continuation on the main
 * dispatcher. Their results therefore arrive as posted main-looper work, which await() drains.
 * MainView and FiltersKt hold their state in statics: tests set them before a run and read them
 * afterwards, and tearDown clears the MainView ones.
 */
package app.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.UnsplashApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import params.FilterParams;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiFilterTest {
    private final UnsplashApi api;
    private MainView main;
    private Bitmap first, second;
    private Object out;

    /**
     * JUnit creates a new instance for each test, so each test gets its own UnsplashApi, which
     * tearDown stops.
     */
    public AiFilterTest() throws Exception {
        api = new UnsplashApi();
    }

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainView.class).setup().get();
        // Consumes the activity started at launch, so later getNextStartedActivity calls return
        // only what the test itself causes.
        shadowOf(main).getNextStartedActivity();
        first = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // Two solid colours at transposed sizes, so each input has to be scaled to the 80 by 60
        // output.
        first.eraseColor(0xFFCC3322);
        second = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        second.eraseColor(0xFF2244CC);
    }

    @After
    public void tearDown() {
        api.stop();
        MainView.items.clear();
        MainView.firstBitmap = MainView.secondBitmap = null;
        MainView.unsplashApi = null;
    }

    /** Runs one mode of the AI filter (0, 1 or 2) to its end, as ai() does, and returns its bitmap. */
    private Bitmap run(int mode, String apiUrl) {
        // Cleared first so that await waits for this run's result and not an earlier one.
        out = null;
        Continuation<Object> done = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return Dispatchers.getMain(); }
            @Override public void resumeWith(Object result) { out = result; }
        };
        FilterParams params = new FilterParams(MainView.Companion.getUnsplashClient(), apiUrl);
        Object result = mode == 0 ? FiltersKt.executeAI(first, second, 1f, .6f, .5f, 80, 60, params, main, done)
                : mode == 1 ? FiltersKt.executeAILong(first, second, 1f, .6f, .5f, 80, 60, params, main, done)
                : FiltersKt.executeContrastGradientAI(first, second, 1f, .6f, .5f, 80, 60, params, main, null, done);
        // A suspend function that finishes without suspending returns its value instead of
        // COROUTINE_SUSPENDED and never calls resumeWith, so that value is taken here.
        if (result != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) out = result;
        await(() -> out != null);
        Bitmap bitmap = (Bitmap) out;
        // 80 is the output width passed to every mode.
        assertEquals(80, bitmap.getWidth());
        return bitmap;
    }

    // Waits for the network threads, running the main looper's posted work meanwhile.
    private static void await(BooleanSupplier done) {
        // A 30-second deadline measured with nanoTime.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // The continuation's context is the main dispatcher, so its resume is posted to the
            // main looper. Without idling the looper, resumeWith would never run and the loop
            // would hit the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    // Selects a filter as a tap does and waits for its frames (the AI filter's: and its credit line);
    // returns the pixels that the AI filter's slide shows.
    private int[] select(int filter, int slide) {
        main.selectIndex(filter);
        // Frames are finished when frameCount is back to 0; for filter 0 the credit view must also
        // have become visible.
        await(() -> FiltersKt.frameCount == 0 && (filter != 0 || main.findViewById(R.id.unsplash).getVisibility() == View.VISIBLE));
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(slide)).getDrawable()).getBitmap();
        assertEquals(60, shown.getHeight());
        int[] pixels = new int[80 * 60];
        // Copies the 80 by 60 pixels row by row with a stride of 80.
        shown.getPixels(pixels, 0, 80, 0, 0, 80, 60);
        return pixels;
    }

    @Test
    public void eachSelectionOfTheAiFilterMixesNewPhotosItsNeighboursReplayTheMix() {
        // Three filter items, so the AI filter at index 0 has neighbours that can replay its mix.
        for (int i = 0; i < 3; i++) MainView.items.add(new FlagState(i, i, true));
        MainView.firstBitmap = first;
        MainView.secondBitmap = second;
        MainView.imageWidth = 80;
        MainView.imageHeight = 60;
        MainView.unsplashApi = api.url();
        FiltersKt.newAiMix = false;
        int[] mix = select(0, R.id.middle);
        // The app chooses aiMode, so the test checks whichever result holder that mode fills.
        if (FiltersKt.aiMode == 0) assertNotNull(FiltersKt.currentResult.bitmap);
        if (FiltersKt.aiMode == 1) for (EditLayer result : FiltersKt.results) assertNotNull(result.bitmap);
        if (FiltersKt.aiMode == 2) assertNotNull(FiltersKt.tint.bitmap);
        String name = FiltersKt.photographers.get(0).name;
        assertTrue(((TextView) main.findViewById(R.id.unsplash)).getText().toString().contains(name));
        // A copy, so later comparisons see the locations as they were after this fetch.
        List<String> fetched = new ArrayList<>(FiltersKt.downloadLocations);

        // Filter 1 selected: the AI filter's left slide replays the mix, without a fetch.
        assertArrayEquals(mix, select(1, R.id.left));
        // The download locations are unchanged, so the replay fetched nothing new.
        assertEquals(fetched, FiltersKt.downloadLocations);
        // The AI filter selected again: new photos.
        select(0, R.id.middle);
        // Selecting the AI filter again fetches different photos.
        assertNotEquals(fetched, FiltersKt.downloadLocations);
    }

    @Test
    public void failedRequestErrorReplyMalformedOrDroppedBodyGiveNoFetchedPhoto() throws Exception {
        // The server serves responses in queue order, one per request. The three mode-0 runs take
        // the 500 reply, the body whose width is a string, and one dropped body. The long
        // collage's runs take the second dropped body and the truncated JSON bodies.
        MockWebServer server = new MockWebServer();
        // A connection that drops while the body is read.
        MockResponse dropped = new MockResponse().setBody("[{\"id\":\"a1\"}]").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"errors\":[\"Internal error\"]}"));
        server.enqueue(new MockResponse().setBody("[{\"id\":\"a1\",\"width\":\"wide\"}]"));
        server.enqueue(dropped);
        server.enqueue(dropped);
        // The long collage asks for one or two photos: its first run gets the dropped body first.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody("[{\"id\":"));
        server.start();
        String url = "http://localhost:" + server.getPort();
        for (int i = 0; i < 3; i++) {
            run(0, url);
            assertNull(FiltersKt.currentResult.bitmap);
            // Only layers with index 0 or 1 remain, so no fetched photo entered the mix.
            for (LayerState layer : FiltersKt.currentResult.layers) assertTrue(layer.index < 2);
            assertTrue(FiltersKt.photographers.isEmpty());
        }
        for (int i = 0; i < 2; i++) {
            run(1, url);
            for (EditLayer result : FiltersKt.results) assertNull(result.bitmap);
        }
        // With the server shut down, the contrast-gradient run cannot connect and must also end
        // with no tint bitmap and no photographer.
        server.shutdown();
        run(2, url);
        assertNull(FiltersKt.tint.bitmap);
        assertTrue(FiltersKt.photographers.isEmpty());
    }

    @Test
    public void eachPhotoUsedIsReportedToItsDownloadTrackingAddress() {
        run(1, api.url());
        List<String> used = new ArrayList<>();
        // Keeps only the photo id between /photos/ and /download from each location.
        for (String location : FiltersKt.downloadLocations) used.add(location.replaceAll(".*/photos/(\\w+)/download.*", "$1"));
        // One download location per collage result.
        assertEquals(FiltersKt.results.size(), used.size());
        // Tracking reports arrive on other threads. The test waits until the api has received one
        // per photo, then compares the ids in order.
        await(() -> api.tracked().size() == used.size());
        assertEquals(used, api.tracked());
    }

    @Test
    public void creditNamesThePhotographersLinksTheirPagesAndHides() {
        TextView credit = main.findViewById(R.id.unsplash);
        // Source mode 0 shows the credit and mode 1 hides it.
        MainView.sourceMode = 0;
        FiltersKt.photographers.clear();
        FiltersKt.photographers.add(new UserBlock("ada", "Ada Novak", new UserLinksBlock(api.url() + "/@ada")));
        new UnsplashCredit(main).run();
        // A single photographer gives the singular "Photo".
        assertEquals(" Photo used by Ada Novak on Unsplash. ", credit.getText().toString());
        assertEquals(View.VISIBLE, credit.getVisibility());
        // The first link opens the photographer's page and the second opens the Unsplash site.
        ClickableSpan[] links = ((Spanned) credit.getText()).getSpans(0, credit.length(), ClickableSpan.class);
        links[0].onClick(credit);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The page link has utm_source and utm_medium query parameters appended.
        assertEquals(api.url() + "/@ada?utm_source=DianaPhoto4&utm_medium=referral", opened.getDataString());
        links[1].onClick(credit);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://unsplash.com/"));

        FiltersKt.photographers.add(new UserBlock("bruno", "Bruno Silva", new UserLinksBlock(api.url() + "/@bruno")));
        new UnsplashCredit(main).run();
        // Two photographers give "Photos", with the names joined by "and".
        assertEquals(" Photos used by Ada Novak and Bruno Silva on Unsplash. ", credit.getText().toString());
        MainView.sourceMode = 1;
        new UnsplashCredit(main).run();
        // Mode 1 hides the credit as INVISIBLE even with photographers listed, and an empty list
        // hides it the same way.
        assertEquals(View.INVISIBLE, credit.getVisibility());
        MainView.sourceMode = 0;
        FiltersKt.photographers.clear();
        new UnsplashCredit(main).run();
        assertEquals(View.INVISIBLE, credit.getVisibility());
    }
}
