/*
 * Robolectric tests for TaskRunnable, whose overloaded constructors pair a target with one
 * argument; run() hands the argument to the target, and each test checks the target's visible
 * effect. Executors passed as Runnable::run do their work on the calling thread, so results are in
 * place as soon as run() returns. Several tests run once without a listener, client or handler and
 * once with one. Absent receivers are skipped without an exception, except where the test expects
 * a NullPointerException.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.RemoteException;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.widget.y_2;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import ads.internal.AdClientContext;
import ads.internal.ConfigFlags;
import common.*;
import common.AdapterInitializationManager.Status;
import common.NativeAdRenderer.*;
import layout.AdContainerLayout;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void urlLoaded() {
        WebView webView = new WebView(context);
        new TaskRunnable(new q_2(webView), "http://localhost/ad").run();
        // The wrapped WebView must end with the given URL as its last loaded one.
        assertEquals("http://localhost/ad", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void playerErrorToListener() {
        List<String> errors = new ArrayList<>();
        VideoPlayerAdapter adapter = new VideoPlayerAdapter();
        // With no listener set, the error is dropped and no exception escapes.
        new TaskRunnable(adapter, "codec").run();
        // The cast chooses the listener type for the lambda; the listener receives the event name
        // and the message.
        adapter.listener = (s0_2) (event, message) -> errors.add(event + ": " + message);
        new TaskRunnable(adapter, "codec").run();
        assertEquals(List.of("ExoPlayerAdapter error: codec"), errors);
    }

    @Test
    public void gmsgToClientOrWarning() {
        v0_2 webView = new v0_2();
        GmsgDispatcher dispatcher = new GmsgDispatcher(new AdWebViewHolder(webView));
        String gmsg = "gmsg://mobileads/click";
        new TaskRunnable(dispatcher, gmsg).run();
        // Without a WebViewClient, the dispatcher logs a warning under the Ads tag.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("Unable to pass GMSG"));

        webView.webViewClient = new AdWebViewClient();
        new TaskRunnable(dispatcher, gmsg).run();
        // With a client set, the message reaches it parsed as a Uri.
        assertEquals(List.of(Uri.parse(gmsg)), webView.webViewClient.gmsgs);
    }

    @Test
    public void deferredRunOnAdPool() throws Exception {
        CompletableFuture<String> thread = new CompletableFuture<>();
        new TaskRunnable(new i1_2(), () -> thread.complete(Thread.currentThread().getName())).run();
        // The task must run on a thread named AdWorker. The five-second get keeps a run that never
        // happens from hanging the test.
        assertEquals("AdWorker", thread.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void remoteDispatchOrLocal() {
        List<Object> remote = new ArrayList<>();
        int[] local = new int[1];
        Runnable runnable = () -> local[0]++;
        // List.add returns true, so the remote side counts as having handled the runnable and the
        // local counter stays 0.
        new TaskRunnable(new RemoteDispatcher(handle -> remote.add(ObjectWrapper.unwrap(handle))), runnable).run();
        assertEquals(List.of(runnable), remote);
        assertEquals(0, local[0]);
        // A false return and a RemoteException both fall back to running locally, so the counter
        // ends at 2.
        new TaskRunnable(new RemoteDispatcher(handle -> false), runnable).run();
        new TaskRunnable(new RemoteDispatcher(handle -> {
            throw new RemoteException();
        }), runnable).run();
        assertEquals(2, local[0]);
    }

    @Test
    public void nativeAdIntoContainerWithVideo() {
        // The attribution view's content description comes from this flag.
        AdClientContext.instance.flags.setValue(ConfigFlags.attributionContentDescription, "AdChoices");
        AdModel model = new AdModel();
        model.attributionInfo = new AttributionInfo("Ad", 1);
        model.videoView = new FrameLayout(context);
        model.videoController = new VideoController();
        NativeAdRenderer renderer = new NativeAdRenderer(new FormatInfo(true, false), model, Runnable::run);
        NativeAdViewHolder holder = new NativeAdViewHolder(new FrameLayout(context), new FrameLayout(context));
        FrameLayout attributionContainer = new FrameLayout(context);
        FrameLayout media = new FrameLayout(context);
        // Asset views are keyed by string id. The view under 3011 receives the attribution view,
        // and the one under 3010 receives the video.
        holder.assetViews.put("3011", attributionContainer);
        holder.assetViews.put("3010", media);
        new TaskRunnable(renderer, holder).run();

        l_2 attribution = (l_2) attributionContainer.getChildAt(0);
        assertEquals("AdChoices", attribution.getContentDescription());
        // Looking up the attribution id returns the new attribution view itself, not its
        // container.
        assertSame(attribution, holder.getAssetView(NativeAdViewHolder.ATTRIBUTION_ASSET_ID));
        assertSame(media, renderer.mediaContainer);
        assertSame(model.videoView, media.getChildAt(0));
        // The video controller's lifecycle callback points at the same media container.
        assertSame(media, model.videoController.lifecycleCallback.mediaContainer);
    }

    @Test
    public void nativeAdOverlayWithImage() {
        AdModel model = new AdModel();
        model.attributionView = new FrameLayout(context);
        model.image = new NativeImage(new ColorDrawable(0xff00ff00));
        NativeAdRenderer renderer = new NativeAdRenderer(new FormatInfo(false, false), model, Runnable::run);
        // With display options set and no video, the attribution view goes into an overlay added
        // to the ad frame.
        renderer.displayOptions = new AdDisplayOptions();
        FrameLayout adFrame = new FrameLayout(context);
        NativeAdViewHolder holder = new NativeAdViewHolder(new FrameLayout(context), adFrame);
        FrameLayout media = new FrameLayout(context);
        holder.assetViews.put("2011", media);
        new TaskRunnable(renderer, holder).run();

        AdContainerLayout overlay = (AdContainerLayout) adFrame.getChildAt(0);
        assertSame(model.attributionView, overlay.getChildAt(0));
        ImageView image = (ImageView) media.getChildAt(0);
        // The image is placed in the media view under 2011 and scaled CENTER_INSIDE.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
        assertEquals(0xff00ff00, ((ColorDrawable) image.getDrawable()).getColor());
    }

    @Test
    public void relaysPassStrings() {
        List<String> got = new ArrayList<>();
        new TaskRunnable(new AdEventRelay(got::add), "impression").run();
        new TaskRunnable(new AdMessageRelay(got::add), "hello").run();
        assertEquals(List.of("impression", "hello"), got);
    }

    @Test
    public void statusesToInitListener() throws RemoteException {
        // Null scheduler and adapter factory are enough here, because this test only records a
        // status and reads it back.
        AdapterInitializationManager manager = new AdapterInitializationManager(null, event -> { }, Runnable::run, null, Runnable::run);
        manager.recordStatus("A", true, "", 12);
        List<Status> got = new ArrayList<>();
        new TaskRunnable(manager, (InitializationListener) got::addAll).run();
        assertEquals("A", got.get(0).adapter);
        // The test passes only if run() keeps the listener's RemoteException from escaping.
        new TaskRunnable(manager, (InitializationListener) statuses -> {
            throw new RemoteException();
        }).run();
    }

    @Test
    public void cldResponseStartsAdapters() {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        List<AdapterEvent> events = new ArrayList<>();
        List<AdapterConfig> configs = new ArrayList<>();
        // The factory throws for B and, for any other name, returns an adapter that records its
        // configs and reports success.
        AdapterInitializationManager manager = new AdapterInitializationManager(scheduler, events::add, Runnable::run, (name, settings) -> {
            if (name.equals("B")) {
                throw new AdapterCreationException("no class");
            }
            return (callback, adapterConfigs) -> {
                configs.addAll(adapterConfigs);
                callback.onInitializationSucceeded();
            };
        }, Runnable::run);
        // Malformed JSON starts no adapter.
        new TaskRunnable(new CldResponseHandler(manager), "{").run();
        assertTrue(manager.statusTracker.started.isEmpty());

        // The config lists adapters A and B; only A carries data, one banner entry.
        new TaskRunnable(new CldResponseHandler(manager), "{\"initializer_settings\":{\"config\":{"
                + "\"A\":{\"data\":[{\"format\":\"banner\",\"data\":{\"unit\":\"1\"}}]},\"B\":{}}}}").run();
        // Stops the scheduler thread before the checks.
        scheduler.shutdownNow();
        // Both adapters are started in config order, even though creating B fails.
        assertEquals(List.of("A", "B"), manager.statusTracker.started);
        assertEquals(3, events.get(1).state);
        assertEquals("banner", configs.get(0).format);
        assertEquals("1", configs.get(0).data.getString("unit"));
        List<Status> statuses = manager.getAdapterStatuses();
        assertTrue(statuses.get(0).ready);
        // B's status carries the creation-failure description, and initialization still completes.
        assertEquals("Failed to create Adapter.", statuses.get(1).description);
        assertTrue(manager.initializationComplete);
    }

    @Test
    public void playbackConfigToVideoHost() {
        AdWebViewConfigurer configurer = new AdWebViewConfigurer();
        configurer.settings.playbackConfig = new PlaybackConfig();
        v0_2 webView = new v0_2();
        new TaskRunnable(configurer, webView).run();
        // Without a video host, only the configured flag is set.
        assertTrue(webView.configured);
        webView.videoHost = new z0_2();
        new TaskRunnable(configurer, webView).run();
        // With a video host, the host receives the same PlaybackConfig instance.
        assertSame(configurer.settings.playbackConfig, webView.videoHost.playbackConfig);
    }

    @Test
    public void playbackEventToDelegate() {
        List<PlaybackEvent> got = new ArrayList<>();
        MediaViewCallback callback = new MediaViewCallback(null, null, null);
        callback.delegate = new k5_2(got::add);
        new TaskRunnable(callback, new PlaybackEvent()).run();
        // The delegate receives exactly one event.
        assertEquals(1, got.size());
    }

    @Test
    public void playerListenerChecks() {
        y_2 holder = new y_2();
        // Both calls throw NullPointerException while holder.g is null.
        assertThrows(NullPointerException.class, () -> new TaskRunnable(holder, new PlayerStats()).run());
        assertThrows(NullPointerException.class, () -> new TaskRunnable(holder, (Surface) null).run());
        // Listener has an empty body, so every method of both interfaces must have a default; once
        // it is set, both calls complete.
        holder.g = new Listener();
        new TaskRunnable(holder, new PlayerStats()).run();
        new TaskRunnable(holder, (Surface) null).run();
    }

    @Test
    public void loadErrorReported() {
        List<String> reported = new ArrayList<>();
        PlayerEventRelay relay = new PlayerEventRelay();
        MediaLoadDispatcher dispatcher = new MediaLoadDispatcher();
        dispatcher.eventListener = relay;
        new TaskRunnable(dispatcher, new IOException()).run();
        relay.errorHandler = (event, e) -> reported.add(event);
        // The first IOException, sent while the relay has no error handler, is dropped; only the
        // second is reported, as onLoadError.
        new TaskRunnable(dispatcher, new IOException()).run();
        assertEquals(List.of("onLoadError"), reported);
    }

    private static class Listener implements PlayerEventListener, VideoRendererListener {
    }
}
