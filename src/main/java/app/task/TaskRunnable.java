/*
 * Packs one of 29 deferred jobs into a single Runnable, so a caller can hand any of them to an
 * executor, handler or thread as the same type. Each constructor fixes a numeric taskId and stores
 * its two arguments in owner and payload. run() switches on taskId, casts those two fields back to
 * the types that constructor took, and performs the job. The jobs range from timeouts and IPC
 * bookkeeping to ad view binding, adapter setup from a config response, measurement service
 * connection, task continuations and an extraction loop. An instance keeps no state of its own
 * beyond the objects passed in, and any locking is done on those objects.
 */
package app.task;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.a7_2;
import com.google.android.gms.internal.ads.i1_2;
import com.google.android.gms.internal.ads.k5_2;
import com.google.android.gms.internal.ads.q0_2;
import com.google.android.gms.internal.ads.r0_2;
import com.google.android.gms.internal.ads.r2_2;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.v0_2;
import com.google.android.gms.internal.ads.v7_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.x1_2;
import com.google.android.gms.internal.ads.z0_2;
import com.google.android.gms.internal.ads.z7_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import ads.internal.AdClientContext;
import ads.internal.ConfigFlag;
import ads.internal.ConfigFlags;

import ads.services.ServiceRegistry;

import apiclient.ClientBuilder;

import app.utils.AdLog;

import async.CompletionDispatcher;
import async.ContinuationRunner;
import tasks.TaskExecutors;

import billing.BillingLog;

import common.AdDisplayOptions;
import common.AdEventRelay;
import common.AdExecutors;
import common.AdMediaContent;
import common.AdMessageRelay;
import common.AdThreadPool;
import common.AdWebViewClient;
import common.AdWebViewConfigurer;
import common.AdWebViewHolder;
import common.AdapterCompletionListener;
import common.AdapterConfig;
import common.AdapterCreationException;
import common.AdapterEvent;
import common.AdapterInitCallback;
import common.AdapterInitRunnable;
import common.AdapterInitializationManager;
import common.AdapterInstance;
import common.AttributionInfo;
import common.CldResponseHandler;
import common.ExtractionTask;
import common.GmsgDispatcher;
import common.InitializationCompleteRunnable;
import common.InitializationListener;
import common.ListenableTask;
import common.MediaLoadDispatcher;
import common.MediaViewCallback;
import common.NativeAdRenderer;
import common.NativeAdViewHolder;
import common.NativeImage;
import common.PlaybackConfig;
import common.PlaybackEvent;
import common.PlayerErrorHandler;
import common.PlayerEventListener;
import common.PlayerEventRelay;
import common.PlayerStats;
import common.RemoteDispatcher;
import common.ThrowableCompat;
import common.VideoPlayerAdapter;
import common.VideoRendererListener;

import completion.FailureListenerEntry;

import extraction.ChunkExtractionTask;
import extraction.CompletionTask;
import extraction.ExtractionException;
import extraction.ExtractionTrigger;
import extraction.ExtractorLoop;
import extraction.LockedStore;
import extraction.MergeTask;
import extraction.PatchTask;
import extraction.SliceVerificationTask;

import ipc.IpcException;
import ipc.MessengerConnection;
import ipc.PendingRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import layout.AdContainerLayout;

import measurement.AppInfo;
import measurement.RemoteService;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.UploadConfigLoader;
import measurement.UploadFilter;
import measurement.UploadFormatter;
import measurement.UploadManager;
import measurement.UploadNetwork;
import measurement.UploadRequest;
import measurement.UploadSession;
import measurement.UploadStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resolveaccount.AccountResponse;

import signin.SignInHelper;

import signinclient.SignInApiClient;

import signinresponse.SignInReply;

import work.StateUpdateCall;

/**
 * The three fields are final and set once in a constructor, so an instance can be built on one
 * thread and run on another. Which field holds which argument differs from one constructor to the
 * next, so each case in run() must read the fields in exactly the roles its constructor chose.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 through 27 have their own case labels. Value 28, set
     * only by the Map.Entry/Event constructor, is handled by the default branch.
     */
    public final int taskId;
    /**
     * Its role depends on the constructor. For ids 3, 17 to 21, 23 to 25 and 27 it holds the first
     * constructor argument; for every other id it holds the second.
     */
    public final Object owner;
    /**
     * The complement of owner: the second constructor argument for ids 3, 17 to 21, 23 to 25 and
     * 27, and the first argument for the rest.
     */
    public final Object payload;

    /**
     * Id 19 puts the holder in owner, which case 19 reads through the holder's g field, and puts
     * the Surface in payload.
     */
    public TaskRunnable(androidx.appcompat.widget.y_2 holder, Surface surface) {
        this.taskId = 19;
        this.owner = holder;
        this.payload = surface;
    }

    public TaskRunnable(androidx.appcompat.widget.y_2 holder, PlayerStats stats) {
        this.taskId = 17;
        this.owner = holder;
        this.payload = stats;
    }

    /**
     * Id 27 puts the entry in owner, whose lock and listener notifyFailure uses. The task state
     * goes in payload and supplies the exception that is reported.
     */
    public TaskRunnable(FailureListenerEntry listenerEntry, tasks.Task<?> state) {
        this.taskId = 27;
        this.owner = listenerEntry;
        this.payload = state;
    }

    /**
     * Id 1 stores the service in payload and the parameters in owner, the reverse of the argument
     * order. Case 1 mirrors this when it casts the two fields.
     */
    public TaskRunnable(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        this.taskId = 1;
        this.payload = jobInfoSchedulerService;
        this.owner = jobParameters;
    }

    public TaskRunnable(com.google.android.gms.internal.ads.q_2 webViewHost, String str) {
        this.taskId = 4;
        this.payload = webViewHost;
        this.owner = str;
    }

    public TaskRunnable(i1_2 executorHost, Runnable runnable) {
        this.taskId = 7;
        this.payload = executorHost;
        this.owner = runnable;
    }

    public TaskRunnable(VideoPlayerAdapter videoAdapter, String str) {
        this.taskId = 5;
        this.payload = videoAdapter;
        this.owner = str;
    }

    public TaskRunnable(GmsgDispatcher gmsgDispatcher, String str) {
        this.taskId = 6;
        this.payload = gmsgDispatcher;
        this.owner = str;
    }

    public TaskRunnable(MediaViewCallback callback, PlaybackEvent event) {
        this.taskId = 14;
        this.payload = callback;
        this.owner = event;
    }

    public TaskRunnable(RemoteDispatcher remoteDispatcher, Runnable runnable) {
        this.taskId = 8;
        this.payload = remoteDispatcher;
        this.owner = runnable;
    }

    public TaskRunnable(CldResponseHandler responseHandler, String str) {
        this.taskId = 12;
        this.payload = responseHandler;
        this.owner = str;
    }

    public TaskRunnable(NativeAdRenderer renderer, NativeAdViewHolder viewHolder) {
        this.taskId = 9;
        this.payload = renderer;
        this.owner = viewHolder;
    }

    public TaskRunnable(AdEventRelay eventRelay, String str) {
        this.taskId = 10;
        this.payload = eventRelay;
        this.owner = str;
    }

    public TaskRunnable(AdapterInitializationManager manager, InitializationListener listener) {
        this.taskId = 11;
        this.payload = manager;
        this.owner = listener;
    }

    public TaskRunnable(AdWebViewConfigurer configurer, v0_2 adWebView) {
        this.taskId = 13;
        this.payload = configurer;
        this.owner = adWebView;
    }

    public TaskRunnable(AdMessageRelay messageRelay, String str) {
        this.taskId = 16;
        this.payload = messageRelay;
        this.owner = str;
    }

    /**
     * Id 18 keeps the dispatcher in owner and the exception in payload. Case 18 reaches the error
     * handler through the dispatcher's event listener.
     */
    public TaskRunnable(MediaLoadDispatcher loadDispatcher, IOException iOException) {
        this.taskId = 18;
        this.owner = loadDispatcher;
        this.payload = iOException;
    }

    /**
     * Id 15 puts the source stream in payload and the descriptor it writes into in owner.
     */
    public TaskRunnable(InputStream inputStream, ParcelFileDescriptor parcelFileDescriptor) {
        this.taskId = 15;
        this.payload = inputStream;
        this.owner = parcelFileDescriptor;
    }

    /**
     * Id 28 has no case label. run() reaches it through default, which takes the handler from the
     * entry's key.
     */
    public TaskRunnable(Map.Entry entry, Event event) {
        this.taskId = 28;
        this.payload = entry;
        this.owner = event;
    }

    /**
     * Id 0 puts the future to watch in payload and an optional follow-up runnable in owner. That
     * runnable may be null, because case 0 checks for null before calling it.
     */
    public TaskRunnable(Future future, Runnable runnable) {
        this.taskId = 0;
        this.payload = future;
        this.owner = runnable;
    }

    public TaskRunnable(ServiceClient serviceClient, AppInfo appInfo) {
        this.taskId = 20;
        this.owner = serviceClient;
        this.payload = appInfo;
    }

    public TaskRunnable(ServiceConnectionHandler connectionHandler, RemoteService remoteService) {
        this.taskId = 21;
        this.owner = connectionHandler;
        this.payload = remoteService;
    }

    /**
     * Two UploadManager constructors differ only in the second argument's type. A Runnable gives
     * id 22 with the manager in payload; an UploadRequest gives id 23 with the manager in owner.
     */
    public TaskRunnable(UploadManager uploadManager, Runnable runnable) {
        this.taskId = 22;
        this.payload = uploadManager;
        this.owner = runnable;
    }

    public TaskRunnable(UploadManager uploadManager, UploadRequest uploadRequest) {
        this.taskId = 23;
        this.owner = uploadManager;
        this.payload = uploadRequest;
    }

    public TaskRunnable(MessengerConnection messengerConnection, PendingRequest pendingRequest) {
        this.taskId = 2;
        this.payload = messengerConnection;
        this.owner = pendingRequest;
    }

    public TaskRunnable(SignInHelper signInHelper, SignInReply reply) {
        this.taskId = 3;
        this.owner = signInHelper;
        this.payload = reply;
    }

    /**
     * Ids 25 and 24 take a holder and a finished Task. Both keep the holder in owner and the task
     * in payload, so the holder's type alone decides which path runs.
     */
    public TaskRunnable(ContinuationRunner continuationRunner, Task pendingTask) {
        this.taskId = 25;
        this.owner = continuationRunner;
        this.payload = pendingTask;
    }

    public TaskRunnable(CompletionDispatcher completionDispatcher, Task pendingTask) {
        this.taskId = 24;
        this.owner = completionDispatcher;
        this.payload = pendingTask;
    }

    /**
     * Id 26 puts the trigger in payload and the bundle in owner. The bundle only feeds the locked
     * state update that decides whether the extractor loop starts.
     */
    public TaskRunnable(ExtractionTrigger trigger, Bundle bundle) {
        this.taskId = 26;
        this.payload = trigger;
        this.owner = bundle;
    }

    /**
     * Reads the listener and calls it while holding the dispatcher's lock, so the call cannot
     * interleave with any other code that changes the listener under that same lock. When no
     * listener is set, nothing happens.
     */
    private final void dispatchResult() {
        synchronized (((CompletionDispatcher) this.owner).lock) {
            CompletionDispatcher completionDispatcher = (CompletionDispatcher) this.owner;
            if (completionDispatcher.listener != null) {
                completionDispatcher.listener.onComplete((Task) this.payload);
            }
        }
    }

    /**
     * Takes the entry's lock first. It then takes the task's own lock only long enough to copy the
     * exception out, and calls onFailure after releasing the task lock but while still inside the
     * entry lock. The listener is cast to OnFailureListener, so the entry must hold one.
     */
    private final void notifyFailure() {
        synchronized (((FailureListenerEntry) this.owner).lock) {
            if (((FailureListenerEntry) this.owner).listener != null) {
                OnFailureListener failureCallback = (OnFailureListener) ((FailureListenerEntry) this.owner).listener;
                tasks.Task<?> taskState = (tasks.Task<?>) this.payload;
                Exception exception;
                // The locks are nested in a fixed order, entry first and task second. Any other
                // code that takes both locks has to use the same order to avoid a deadlock.
                synchronized (taskState.lock) {
                    exception = taskState.exception;
                }
                failureCallback.onFailure(exception);
            }
        }
    }

    /**
     * Every case ends in a return, so no branch falls through into the next. drawable and index
     * are declared before the switch but are used only by case 9.
     */
    @Override // java.lang.Runnable
    public final void run() {
        Drawable drawable;
        int currentTask = this.taskId;
        int index = 0;
        switch (currentTask) {
            // Times out a future. Only a future that has neither finished nor been cancelled is
            // cancelled, with interruption allowed. A warning is then logged and the optional
            // owner runnable is run. A future that is already done or cancelled is left alone, and
            // nothing else happens.
            case 0:
                Future future = (Future) this.payload;
                if (!future.isDone() && !future.isCancelled()) {
                    ((Future) this.payload).cancel(true);
                    BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable runnable = (Runnable) this.owner;
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                JobService jobService = (JobInfoSchedulerService) this.payload;
                JobParameters jobParameters = (JobParameters) this.owner;
                // Passing false as the reschedule flag tells the job scheduler the work is
                // complete and should not be retried.
                jobService.jobFinished(jobParameters, false);
                return;
            // Times out one IPC request. The id is read from the request object, but the request
            // that gets failed is whichever one is currently registered under that id in the
            // connection's map. If a response already removed it, the lookup returns null and this
            // does nothing. Removal, failure and the unbind check all happen under the
            // connection's monitor.
            case 2:
                MessengerConnection messengerConnection = (MessengerConnection) this.payload;
                int requestId = ((PendingRequest) this.owner).requestId;
                synchronized (messengerConnection) {
                    PendingRequest pendingRequest = messengerConnection.pendingRequests.get(requestId);
                    if (pendingRequest != null) {
                        // 31 only sets the builder's starting capacity. A longer message simply
                        // grows the builder.
                        StringBuilder sb = new StringBuilder(31);
                        sb.append("Timing out request: ");
                        sb.append(requestId);
                        Log.w("MessengerIpcClient", sb.toString());
                        messengerConnection.pendingRequests.remove(requestId);
                        pendingRequest.fail(new IpcException(3, "Timed out waiting for response"));
                        messengerConnection.maybeUnbind();
                    }
                }
                return;
            // A top-level failure is reported as it is. After a top-level success, the nested
            // account status decides the outcome: success with the account accessor and scopes, or
            // failure with the account status.
            case 3:
                SignInHelper signInHelper = (SignInHelper) this.owner;
                SignInReply reply = (SignInReply) this.payload;
                ClientBuilder<? extends SignInApiClient, Object> clientBuilder = SignInHelper.clientBuilder;
                Objects.requireNonNull(signInHelper);
                ConnectionResult status = reply.connectionResult;
                if (status.isSuccess()) {
                    AccountResponse accountResponse = reply.accountResponse;
                    ConnectionResult accountStatus = accountResponse.connectionResult;
                    if (accountStatus.isSuccess()) {
                        signInHelper.resultListener.onSignInSucceeded(accountResponse.getAccountAccessor(), signInHelper.scopes);
                    } else {
                        String valueOf = String.valueOf(accountStatus);
                        StringBuilder sb2 = new StringBuilder(valueOf.length() + 48);
                        sb2.append("Sign-in succeeded with resolve account failure: ");
                        sb2.append(valueOf);
                        // Log.wtf, given a fresh Exception, records a stack trace of this point
                        // for a successful sign-in whose account lookup failed. The listener still
                        // receives a failure.
                        Log.wtf("SignInCoordinator", sb2.toString(), new Exception());
                        signInHelper.resultListener.onSignInFailed(accountStatus);
                    }
                } else {
                    signInHelper.resultListener.onSignInFailed(status);
                }
                // Reached on all three outcome paths, so the sign-in client is disconnected
                // whether sign-in succeeded or failed.
                signInHelper.signInClient.disconnect();
                return;
            case 4:
                ((com.google.android.gms.internal.ads.q_2) this.payload).e.loadUrl((String) this.owner);
                return;
            // Forwards an error message to the adapter's listener under a fixed label. If no
            // listener is set, the message is dropped.
            case 5:
                VideoPlayerAdapter videoAdapter = (VideoPlayerAdapter) this.payload;
                String message = (String) this.owner;
                r0_2 playerListener2 = videoAdapter.listener;
                if (playerListener2 != null) {
                    ((s0_2) playerListener2).k("ExoPlayerAdapter error", message);
                    return;
                }
                return;
            // Parses the owner string into a Uri and passes it to the web view's AdWebViewClient.
            // If the web view has no client, a warning is logged and the message is dropped rather
            // than kept for later.
            case 6:
                GmsgDispatcher gmsgDispatcher = (GmsgDispatcher) this.payload;
                String url = (String) this.owner;
                AdWebViewHolder webViewHolder = gmsgDispatcher.webViewHolder;
                Uri parse = Uri.parse(url);
                AdWebViewClient webViewClient = webViewHolder.webView.getAdWebViewClient();
                if (webViewClient == null) {
                    AdLog.warn("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                    return;
                } else {
                    ((w0_2) webViewClient).U(parse);
                    return;
                }
            // Does not run the runnable here. It wraps the runnable with the payload host in a
            // DeferredRunnable and submits that to the shared AdExecutors pool, so the work
            // happens on the pool's thread.
            case 7:
                i1_2 executorHost = (i1_2) this.payload;
                Runnable runnable2 = (Runnable) this.owner;
                ((AdThreadPool) AdExecutors.shared).execute(new DeferredRunnable(executorHost, runnable2));
                return;
            // Offers the runnable, wrapped in an ObjectWrapper, to the remote dispatcher. If the
            // remote side returns false or the call throws RemoteException, the runnable runs on
            // the current thread instead. It therefore runs here in every case where the remote
            // side does not accept it.
            case 8:
                RemoteDispatcher remoteDispatcher = (RemoteDispatcher) this.payload;
                Runnable runnable3 = (Runnable) this.owner;
                Objects.requireNonNull(remoteDispatcher);
                try {
                    if (!remoteDispatcher.remote.dispatch(ObjectWrapper.wrap(runnable3))) {
                        runnable3.run();
                    }
                    return;
                } catch (RemoteException unused) {
                    runnable3.run();
                    return;
                }
            // Binds attribution and media views into a native ad view. It first looks for a
            // ViewGroup asset to hold the attribution, checking only for formats the renderer
            // reports as primary or secondary. If none is found, hasContainer is false and the
            // attribution is placed over the ad frame instead. It then fills the first ViewGroup
            // media asset with either a bound media view or a fallback image.
            case 9:
                NativeAdRenderer renderer = (NativeAdRenderer) this.payload;
                NativeAdViewHolder viewHolder = (NativeAdViewHolder) this.owner;
                ViewGroup assetContainer = null;
                if (renderer.formatInfo.isPrimaryFormat() || renderer.formatInfo.isSecondaryFormat()) {
                    // The ids are tried in order, and the first one that resolves to a ViewGroup
                    // wins. The second id is tried only when the first is missing or is not a
                    // ViewGroup.
                    for (String assetId : new String[]{"1098", "3011"}) {
                        View assetView = viewHolder.getAssetView(assetId);
                        if (assetView != null && (assetView instanceof ViewGroup)) {
                            assetContainer = (ViewGroup) assetView;
                            break;
                        }
                    }
                }
                boolean hasContainer = assetContainer != null;
                Context context = viewHolder.getContainerView().getContext();
                // -2 is WRAP_CONTENT in both directions. These params receive placement rules only
                // when no asset container was found.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                View currentAttribution;
                // The attribution view is read under the ad model's monitor, both here for the
                // null test and again below for use.
                synchronized (renderer.adModel) {
                    currentAttribution = renderer.adModel.attributionView;
                }
                View attributionView;
                // There are three possible sources: a view the model already has, a new layout
                // built from AttributionInfo, or none when the attribution info is of another
                // type. A null attribution info also fails the instanceof test, so it gives none.
                if (currentAttribution != null) {
                    synchronized (renderer.adModel) {
                        attributionView = renderer.adModel.attributionView;
                    }
                    AdDisplayOptions displayOptions = renderer.displayOptions;
                    // An existing view is repositioned only when display options exist and no
                    // asset container will hold it.
                    if (displayOptions != null && !hasContainer) {
                        NativeAdRenderer.applyPlacement(layoutParams, displayOptions.attributionPlacement);
                        attributionView.setLayoutParams(layoutParams);
                    }
                } else if (!(renderer.adModel.getAttributionInfo() instanceof AttributionInfo)) {
                    attributionView = null;
                } else {
                    AttributionInfo attributionInfo = (AttributionInfo) renderer.adModel.getAttributionInfo();
                    if (!hasContainer) {
                        NativeAdRenderer.applyPlacement(layoutParams, attributionInfo.placement);
                    }
                    // The new layout takes its content description from the attribution content
                    // description flag.
                    com.google.android.gms.internal.ads.l_2 attributionLayout =
                            new com.google.android.gms.internal.ads.l_2(context, attributionInfo, layoutParams);
                    ConfigFlag<String> descriptionFlag = ConfigFlags.attributionContentDescription;
                    attributionLayout.setContentDescription(AdClientContext.instance.flags.getValue(descriptionFlag));
                    attributionView = attributionLayout;
                }
                // A view can have only one parent, so it is detached from any current parent
                // first; otherwise addView would throw IllegalStateException.
                if (attributionView != null) {
                    if (attributionView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) attributionView.getParent()).removeView(attributionView);
                    }
                    // In a found container, the attribution replaces all existing children.
                    // Otherwise it is wrapped in a full-size AdContainerLayout on the ad frame,
                    // and that step is skipped without error when the holder has no frame.
                    if (hasContainer) {
                        assetContainer.removeAllViews();
                        assetContainer.addView(attributionView);
                    } else {
                        AdContainerLayout containerLayout = new AdContainerLayout(viewHolder.getContainerView().getContext());
                        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        containerLayout.addView(attributionView);
                        FrameLayout adFrame = viewHolder.getAdFrame();
                        if (adFrame != null) {
                            adFrame.addView(containerLayout);
                        }
                    }
                    // The view is registered under the holder's attribution asset id in both
                    // placements, even when there was no ad frame to show it on.
                    viewHolder.registerAssetView(viewHolder.getAttributionAssetId(), attributionView, true);
                }
                // A linear search for the first asset among these ids that is a ViewGroup. If none
                // qualifies, mediaContainer ends up null and index equals the array length.
                String[] mediaAssetIds = r2_2.r;
                int length = mediaAssetIds.length;
                ViewGroup mediaContainer;
                while (true) {
                    if (index < length) {
                        View mediaView = viewHolder.getAssetView(mediaAssetIds[index]);
                        if (mediaView instanceof ViewGroup) {
                            mediaContainer = (ViewGroup) mediaView;
                            break;
                        }
                        index++;
                    } else {
                        mediaContainer = null;
                        break;
                    }
                }
                // This runnable is submitted before the null check below, so it is queued even
                // when no media container was found.
                renderer.executor.execute(new MediaContainerRunnable(renderer, mediaContainer));
                if (mediaContainer != null) {
                    // If the renderer binds its media view into the container, that view stays,
                    // and a lifecycle callback is attached only when a video controller exists.
                    // The image fallback below runs only when binding fails.
                    if (renderer.bindMediaView(mediaContainer)) {
                        if (renderer.adModel.getVideoController() != null) {
                            renderer.adModel.getVideoController().setLifecycleCallback(new MediaViewCallback(renderer, viewHolder, mediaContainer));
                            return;
                        }
                        return;
                    }
                    // Fallback path: the container is emptied and then given a single ImageView.
                    // Any missing piece along the way (context, image or media content, handle, or
                    // drawable) ends the case and leaves the container empty.
                    mediaContainer.removeAllViews();
                    View containerView = viewHolder.getContainerView();
                    Context imageContext = null;
                    if (containerView != null) {
                        imageContext = containerView.getContext();
                    }
                    if (imageContext != null) {
                        IObjectWrapper imageHandle;
                        ConfigFlag<Boolean> mediaContentFlag = ConfigFlags.useMediaContentImage;
                        // The flag selects the image source. When it is off, the drawable comes
                        // from the ad model's image; when it is on, the main image comes from the
                        // media content. A RemoteException from either is logged and ends the
                        // case.
                        if (!AdClientContext.instance.flags.getValue(mediaContentFlag).booleanValue()) {
                            NativeImage image = renderer.adModel.getImage();
                            if (image == null) {
                                return;
                            }
                            try {
                                imageHandle = image.getDrawableHandle();
                            } catch (RemoteException unused2) {
                                AdLog.error("Could not get drawable from image");
                                return;
                            }
                        } else {
                            AdMediaContent mediaContent = renderer.mediaContentSource.getMediaContent();
                            if (mediaContent == null) {
                                return;
                            }
                            try {
                                imageHandle = mediaContent.getMainImageHandle();
                            } catch (RemoteException unused3) {
                                AdLog.error("Could not get main image drawable");
                                return;
                            }
                        }
                        if (imageHandle == null || (drawable = (Drawable) ObjectWrapper.unwrap(imageHandle)) == null) {
                            return;
                        }
                        ImageView imageView = new ImageView(imageContext);
                        imageView.setImageDrawable(drawable);
                        IObjectWrapper scaleTypeHandle = viewHolder.getScaleTypeHandle();
                        // CENTER_INSIDE is the default. The holder's scale type replaces it only
                        // when the holder supplies one and the custom scale type flag is on.
                        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
                        if (scaleTypeHandle != null) {
                            if (AdClientContext.instance.flags.getValue(ConfigFlags.useCustomScaleType).booleanValue()) {
                                scaleType = (ImageView.ScaleType) ObjectWrapper.unwrap(scaleTypeHandle);
                            }
                        }
                        imageView.setScaleType(scaleType);
                        // -1 is MATCH_PARENT in both directions, so the image fills the container.
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        mediaContainer.addView(imageView);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                ((AdEventRelay) this.payload).receiver.onEvent((String) this.owner);
                return;
            // Reports the manager's current adapter statuses to the listener. A RemoteException
            // from the listener is logged with an empty message and not rethrown.
            case 11:
                AdapterInitializationManager manager = (AdapterInitializationManager) this.payload;
                InitializationListener initListener = (InitializationListener) this.owner;
                Objects.requireNonNull(manager);
                try {
                    initListener.onInitialized(manager.getAdapterStatuses());
                    return;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    return;
                }
            // Parses a config response and starts one initialization for each key under
            // initializer_settings.config. If either level of that path is missing or not an
            // object, getJSONObject throws. The case then logs a malformed response and returns
            // before any adapter starts.
            case 12:
                CldResponseHandler responseHandler = (CldResponseHandler) this.payload;
                String response = (String) this.owner;
                AdapterInitializationManager initManager = (AdapterInitializationManager) responseHandler.target;
                Objects.requireNonNull(initManager);
                try {
                    ArrayList futures = new ArrayList();
                    JSONObject config = new JSONObject(response).getJSONObject("initializer_settings").getJSONObject("config");
                    Iterator keys = config.keys();
                    while (keys.hasNext()) {
                        String adapterName = (String) keys.next();
                        // Each adapter gets its own lock object and settable future. Both are
                        // passed to its AdapterCompletionListener and AdapterInitCallback, so
                        // those two objects share state for one adapter while different adapters
                        // share none.
                        Object lock = new Object();
                        q0_2 settableFuture = new q0_2<>();
                        ConfigFlag<Long> timeoutFlag = ConfigFlags.adapterInitTimeoutSeconds;
                        // The flag value is read as seconds and passed with TimeUnit.SECONDS, the
                        // settable future and the manager's timeout scheduler. The returned
                        // ListenableTask is the one that gets the completion listener and is added
                        // to futures.
                        ListenableTask timeoutTask = z7_2.k(settableFuture, AdClientContext.instance.flags.getValue(timeoutFlag).longValue(), TimeUnit.SECONDS, initManager.timeoutScheduler);
                        initManager.statusTracker.markStarted(adapterName);
                        x1_2 eventSink = initManager.eventSink;
                        Objects.requireNonNull(eventSink);
                        // The adapter is marked as started and an event for it is sent before any
                        // adapter object exists.
                        eventSink.I0(new AdapterEvent(adapterName, 3));
                        // The start time is taken once and handed to both the completion listener
                        // and the init callback, so both measure from the same moment.
                        long startTime = ServiceRegistry.instance.clock.currentTimeMillis();
                        AdapterCompletionListener completionListener = new AdapterCompletionListener(initManager, lock, settableFuture, adapterName, startTime);
                        timeoutTask.addListener(completionListener, initManager.callbackExecutor);
                        futures.add(timeoutTask);
                        AdapterInitCallback initCallback = new AdapterInitCallback(initManager, lock, adapterName, startTime, settableFuture);
                        // optJSONObject returns null when the adapter's value is not an object.
                        // adapterConfigs then stays empty, but the adapter is still created and
                        // started.
                        JSONObject adapterSettings = config.optJSONObject(adapterName);
                        ArrayList adapterConfigs = new ArrayList();
                        if (adapterSettings != null) {
                            try {
                                // Each entry in data becomes one AdapterConfig holding the entry's
                                // format (empty if absent) and a Bundle of its data members.
                                // optString stores numbers and booleans as their string form. A
                                // JSONException stops the loop but keeps what was already added;
                                // for example, if the third entry is not an object, the first two
                                // configs remain.
                                JSONArray dataArray = adapterSettings.getJSONArray("data");
                                int dataIndex = 0;
                                while (true) {
                                    if (dataIndex >= dataArray.length()) {
                                        break;
                                    }
                                    JSONObject entryObject = dataArray.getJSONObject(dataIndex);
                                    String format = entryObject.optString("format", "");
                                    JSONObject data = entryObject.optJSONObject("data");
                                    Bundle bundle = new Bundle();
                                    if (data != null) {
                                        Iterator dataKeys = data.keys();
                                        while (dataKeys.hasNext()) {
                                            String dataKey = (String) dataKeys.next();
                                            bundle.putString(dataKey, data.optString(dataKey, ""));
                                        }
                                    }
                                    adapterConfigs.add(new AdapterConfig(format, bundle));
                                    dataIndex++;
                                }
                            } catch (JSONException unused) {
                                // A malformed data section keeps the configs parsed so far.
                            }
                        }
                        try {
                            // The adapter is first recorded with false. If that call throws
                            // RemoteException, it is logged and adapter creation is skipped, but
                            // the adapter's timeout task is already in futures.
                            initManager.recordStatus(adapterName, false, "", 0);
                            try {
                                // The adapter is created synchronously on this thread with an
                                // empty JSONObject, and its initialization runs on the adapter
                                // executor. A creation failure goes to initCallback as a failure
                                // with a fixed message.
                                AdapterInstance adapter = initManager.adapterFactory.create(adapterName, new JSONObject());
                                initManager.adapterExecutor.execute(new AdapterInitRunnable(initManager, adapter, initCallback, adapterConfigs, adapterName));
                            } catch (AdapterCreationException unused4) {
                                initCallback.onInitializationFailed("Failed to create Adapter.");
                            }
                        } catch (RemoteException e3) {
                            AdLog.error("", e3);
                        }
                    }
                    // By this point futures holds one task for every adapter key, including
                    // adapters whose creation failed. An empty config gives an empty list.
                    a7_2 combined = a7_2.z(futures);
                    InitializationCompleteRunnable completeRunnable = new InitializationCompleteRunnable(initManager);
                    Executor executor = initManager.callbackExecutor;
                    new v7_2<>(combined, false, executor, completeRunnable);
                    return;
                } catch (JSONException e4) {
                    AdLog.error("Malformed CLD response", e4);
                    return;
                }
            // Calls w0 on the web view. Then, only when the configurer has a playback config and
            // g() returned an object, passes that config to M6 on the object. If either is null,
            // that second step is skipped.
            case 13:
                AdWebViewConfigurer configurer = (AdWebViewConfigurer) this.payload;
                v0_2 adWebView = (v0_2) this.owner;
                Objects.requireNonNull(configurer);
                adWebView.w0();
                z0_2 videoHost = adWebView.g();
                PlaybackConfig playbackConfig = configurer.settings.playbackConfig;
                if (!(playbackConfig == null || videoHost == null)) {
                    videoHost.M6(playbackConfig);
                }
                return;
            case 14:
                ((k5_2) ((MediaViewCallback) this.payload).delegate).e.V((PlaybackEvent) this.owner);
                return;
            // Copies the stream into the descriptor in 1024-byte chunks. false tells copyStream
            // not to close either stream, so they are closed here: the output first, then the
            // input, on every path. A close failure that follows an earlier throwable is added to
            // it as suppressed rather than replacing it.
            case 15:
                InputStream inputStream = (InputStream) this.payload;
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.owner;
                try {
                    try {
                        // AutoCloseOutputStream closes the descriptor when the stream is closed,
                        // so closing the output also releases the descriptor.
                        OutputStream autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                        try {
                            IOUtils.copyStream(inputStream, autoCloseOutputStream, false, 1024);
                        } catch (Throwable th) {
                            try {
                                autoCloseOutputStream.close();
                            } catch (Throwable suppressed) {
                                ThrowableCompat.instance.addSuppressed(th, suppressed);
                            }
                            throw th;
                        }
                        autoCloseOutputStream.close();
                    } catch (Throwable th2) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable suppressed2) {
                                ThrowableCompat.instance.addSuppressed(th2, suppressed2);
                            }
                        }
                        throw th2;
                    }
                    // Besides copy errors, IOExceptions from closing are swallowed here as well.
                    // Throwables that are not IOExceptions still propagate out of run().
                    inputStream.close();
                } catch (IOException unused5) {
                    // I/O failures while copying are ignored.
                }
                return;
            case 16:
                ((AdMessageRelay) this.payload).receiver.onMessage((String) this.owner);
                return;
            case 17:
                synchronized (((PlayerStats) this.payload)) {
                }
                PlayerEventListener playerListener = (PlayerEventListener) ((androidx.appcompat.widget.y_2) this.owner).g;
                Objects.requireNonNull(playerListener);
                return;
            // Forwards the load error to the relay's error handler under the label onLoadError.
            // Without a handler, the error is dropped.
            case 18:
                PlayerErrorHandler errorHandler = ((PlayerEventRelay) ((MediaLoadDispatcher) this.owner).eventListener).errorHandler;
                if (errorHandler != null) {
                    errorHandler.report("onLoadError", (IOException) this.payload);
                    return;
                }
                return;
            case 19:
                VideoRendererListener rendererListener = (VideoRendererListener) ((androidx.appcompat.widget.y_2) this.owner).g;
                Objects.requireNonNull(rendererListener);
                return;
            // Sends app launch info to the bound service. Only if that call does not throw does it
            // clear pending stored events, send the data and reset the timeout. With no service
            // bound, the launch is logged as discarded and not kept for later.
            case 20:
                ServiceClient serviceClient = (ServiceClient) this.owner;
                RemoteService remoteService = serviceClient.service;
                if (remoteService == null) {
                    serviceClient.log().error.logMessage("Discarding data. Failed to send app launch");
                    return;
                }
                try {
                    remoteService.sendAppLaunch((AppInfo) this.payload);
                    ((ServiceClient) this.owner).getStorage().clearPendingEvents();
                    ((ServiceClient) this.owner).sendData(remoteService, null, (AppInfo) this.payload);
                    ((ServiceClient) this.owner).resetTimeout();
                    return;
                } catch (RemoteException e5) {
                    ((ServiceClient) this.owner).log().error.logWithArg("Failed to send app launch to the service", e5);
                    return;
                }
            // Finishes a connection under the handler's monitor. connecting is cleared in every
            // case, and the service is installed only when the client reports no connected
            // service, so a second connection callback does not replace the first.
            case 21:
                ServiceConnectionHandler connectionHandler = (ServiceConnectionHandler) this.owner;
                synchronized (connectionHandler) {
                    connectionHandler.connecting = false;
                    if (!connectionHandler.client.isServiceConnected()) {
                        connectionHandler.client.log().verbose.logMessage("Connected to service");
                        ServiceClient connectedClient = connectionHandler.client;
                        RemoteService connectedService = (RemoteService) this.payload;
                        // Must run on the client's worker thread. The service is set before the
                        // timeout reset and before pending tasks are flushed, so the flushed tasks
                        // find it in place.
                        connectedClient.assertOnWorkerThread();
                        Objects.requireNonNull(connectedService, "null reference");
                        connectedClient.service = connectedService;
                        connectedClient.resetTimeout();
                        connectedClient.flushPendingTasks();
                    }
                }
                return;
            // Queues the runnable between startBatch and endBatch. The list is created on first
            // use, so it is null until the first runnable arrives.
            case 22:
                ((UploadManager) this.payload).startBatch();
                UploadManager uploadManager = (UploadManager) this.payload;
                Runnable runnable4 = (Runnable) this.owner;
                uploadManager.assertInitialized();
                if (uploadManager.pendingRunnables == null) {
                    uploadManager.pendingRunnables = new ArrayList<>();
                }
                uploadManager.pendingRunnables.add(runnable4);
                ((UploadManager) this.payload).endBatch();
                return;
            // One-time setup on the worker thread. It builds the upload components in a fixed
            // order and initializes each one before storing it on the manager. The network
            // component is stored without an initialize call. A mismatch between the initialized
            // and expected counts is logged, and the manager is marked initialized anyway.
            case 23:
                UploadManager setupManager = (UploadManager) this.owner;
                UploadRequest uploadRequest = (UploadRequest) this.payload;
                setupManager.host.getScheduler().checkOnWorkerThread();
                UploadStore uploadStore = new UploadStore(setupManager);
                uploadStore.initialize();
                setupManager.store = uploadStore;
                // The service handle is copied into the host settings after the store exists and
                // before the session is built.
                setupManager.host.settings.serviceHandle = setupManager.serviceHandle;
                UploadSession uploadSession = new UploadSession(setupManager);
                uploadSession.initialize();
                setupManager.session = uploadSession;
                UploadFormatter uploadFormatter = new UploadFormatter(setupManager);
                uploadFormatter.initialize();
                setupManager.formatter = uploadFormatter;
                UploadFilter uploadFilter = new UploadFilter(setupManager);
                uploadFilter.initialize();
                setupManager.filter = uploadFilter;
                UploadConfigLoader uploadConfigLoader = new UploadConfigLoader(setupManager);
                uploadConfigLoader.initialize();
                setupManager.configLoader = uploadConfigLoader;
                setupManager.network = new UploadNetwork(setupManager);
                if (setupManager.initializedCount != setupManager.componentCount) {
                    setupManager.host.log().error.logWithArgs("Not all upload components initialized", setupManager.initializedCount, setupManager.componentCount);
                }
                setupManager.initialized = true;
                // The second half starts the manager: it prepares the store, sets the first-open
                // time only when the stored value is 0, and resumes uploads. Because of that
                // check, an existing first-open time is never overwritten.
                UploadManager startedManager = (UploadManager) this.owner;
                startedManager.host.getScheduler().checkOnWorkerThread();
                startedManager.getStore().prepare();
                if (startedManager.host.getPreferences().firstOpenTime.get() == 0) {
                    startedManager.host.getPreferences().firstOpenTime.set(startedManager.host.clock.currentTimeMillis());
                }
                startedManager.resumeUploads();
                return;
            case 24:
                dispatchResult();
                return;
            // Applies a success continuation to the finished task. getResult throws
            // RuntimeExecutionException when the task failed; the cause is stored if it is an
            // Exception, and otherwise the wrapper itself is stored. A CancellationException marks
            // the result task canceled, and any other exception from the continuation fails it.
            case 25:
                Task nextTask;
                try {
                    nextTask = ((SuccessContinuation) ((ContinuationRunner) this.owner).continuation).then(((Task) this.payload).getResult());
                } catch (RuntimeExecutionException e6) {
                    if (e6.getCause() instanceof Exception) {
                        ((ContinuationRunner) this.owner).setException((Exception) e6.getCause());
                        return;
                    } else {
                        ((ContinuationRunner) this.owner).setException(e6);
                        return;
                    }
                } catch (CancellationException unused7) {
                    ((ContinuationRunner) this.owner).resultTask.markCanceled();
                    return;
                } catch (Exception e7) {
                    ((ContinuationRunner) this.owner).setException(e7);
                    return;
                }
                // A null continuation result counts as a failure, not as a null value.
                if (nextTask == null) {
                    ((ContinuationRunner) this.owner).setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                // All three outcomes of the returned task are routed back to the same runner
                // through TaskExecutors.DIRECT. This is how the runner's result follows the
                // returned task.
                Executor immediate = TaskExecutors.DIRECT;
                nextTask.addOnSuccessListener(immediate, (ContinuationRunner) this.owner);
                nextTask.addOnFailureListener(immediate, (ContinuationRunner) this.owner);
                nextTask.addOnCanceledListener(immediate, (ContinuationRunner) this.owner);
                return;
            // Applies the bundle to stored state under the store's lock, and goes on only if that
            // call returns true. compareAndSet on looping lets just one caller run the loop at a
            // time; a second caller logs and returns at once.
            case 26:
                ExtractionTrigger trigger = (ExtractionTrigger) this.payload;
                Bundle bundle2 = (Bundle) this.owner;
                LockedStore lockedStore = trigger.store;
                if ((Boolean) lockedStore.runLocked(new StateUpdateCall(lockedStore, bundle2))) {
                    ExtractorLoop extractorLoop = trigger.extractor;
                    Objects.requireNonNull(extractorLoop);
                    LevelLogger loopLogger = ExtractorLoop.logger;
                    loopLogger.log(3, "Run extractor loop", new Object[0]);
                    if (extractorLoop.looping.compareAndSet(false, true)) {
                        // Drains the queue until no task comes back. When fetching a task fails,
                        // the session is marked failed only if the exception carries a session id
                        // of 0 or more. A fetch failure also leaves extractionTask null, so the
                        // loop stops right after it.
                        while (true) {
                            ExtractionTask extractionTask = null;
                            try {
                                extractionTask = extractorLoop.taskQueue.nextTask();
                            } catch (ExtractionException e8) {
                                ExtractorLoop.logger.log(6, "Error while getting next extraction task: %s", new Object[]{e8.getMessage()});
                                if (e8.sessionId >= 0) {
                                    extractorLoop.sessionStore.get().markFailed(e8.sessionId);
                                    extractorLoop.onTaskFailed(e8.sessionId, e8);
                                }
                            }
                            if (extractionTask != null) {
                                try {
                                    // Each task type goes to its own processor. An unrecognized
                                    // type is logged and skipped. An exception from a processor
                                    // marks that task's session failed, reports it, and the loop
                                    // moves on to the next task.
                                    if (extractionTask instanceof ChunkExtractionTask) {
                                        extractorLoop.chunkExtractor.process((ChunkExtractionTask) extractionTask);
                                    } else if (extractionTask instanceof SliceVerificationTask) {
                                        extractorLoop.sliceVerifier.process((SliceVerificationTask) extractionTask);
                                    } else if (extractionTask instanceof MergeTask) {
                                        extractorLoop.merger.process((MergeTask) extractionTask);
                                    } else if (extractionTask instanceof PatchTask) {
                                        extractorLoop.patcher.process((PatchTask) extractionTask);
                                    } else if (extractionTask instanceof CompletionTask) {
                                        extractorLoop.finalizer.process((CompletionTask) extractionTask);
                                    } else {
                                        ExtractorLoop.logger.log(6, "Unknown task type: %s", new Object[]{extractionTask.getClass().getName()});
                                    }
                                } catch (Exception e9) {
                                    ExtractorLoop.logger.log(6, "Error during extraction task: %s", new Object[]{e9.getMessage()});
                                    extractorLoop.sessionStore.get().markFailed(extractionTask.sessionId);
                                    extractorLoop.onTaskFailed(extractionTask.sessionId, e9);
                                }
                            } else {
                                // looping is cleared only on this exit, so after it a new trigger
                                // can start the loop again.
                                extractorLoop.looping.set(false);
                                return;
                            }
                        }
                    } else {
                        loopLogger.log(5, "runLoop already looping; return", new Object[0]);
                        return;
                    }
                } else {
                    return;
                }
            case 27:
                notifyFailure();
                return;
            // Id 28 ends up here. The entry's key is used as the handler and receives the event;
            // the entry's value is not read.
            default:
                Map.Entry entry = (Map.Entry) this.payload;
                Event event = (Event) this.owner;
                ((EventHandler) entry.getKey()).handle(event);
                return;
        }
    }
}
