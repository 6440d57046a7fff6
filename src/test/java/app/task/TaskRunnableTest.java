/*
 * Exercises TaskRunnable, one runnable type whose constructor overloads each take a different pair
 * of collaborators and give run() a different job. Each test builds the collaborators by hand,
 * calls run() on the test thread, then reads the fields or callbacks those collaborators expose to
 * see what the job did. Robolectric supplies the Android service, file descriptors and main
 * looper, and one path only shows its result after the main looper is idled.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.*;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import async.*;
import completion.*;
import extraction.*;
import ipc.*;
import measurement.*;
import resolveaccount.AccountResponse;
import signin.SignInHelper;
import signinclient.SignInApiClient;
import signinresponse.SignInReply;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    @Test
    public void watchdogCancelsUnfinishedFuture() {
        AtomicInteger timeouts = new AtomicInteger();
        // The counter records how often run() fires the timeout callback, which lets the
        // completed-future case below show that it fires none.
        Runnable timeout = timeouts::incrementAndGet;
        CompletableFuture<Void> running = new CompletableFuture<>();
        // A future that has not completed is cancelled and the callback fires once, so the count
        // becomes 1.
        new TaskRunnable(running, timeout).run();
        assertTrue(running.isCancelled());
        assertEquals(1, timeouts.get());

        CompletableFuture<Void> done = CompletableFuture.completedFuture(null);
        // An already completed future is neither cancelled nor counted: the total stays at 1 from
        // the first run.
        new TaskRunnable(done, timeout).run();
        assertFalse(done.isCancelled());
        assertEquals(1, timeouts.get());
    }

    @Test
    public void jobFinishes() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // The JobParameters cast fixes which overload a bare null binds to; run() accepts the
        // null, finishes the job and asks for no reschedule.
        new TaskRunnable(service, (JobParameters) null).run();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void ipcTimeoutFailsPendingRequest() {
        MessengerConnection connection = new MessengerConnection();
        PendingRequest pending = new PendingRequest(7);
        // Registering request 7 in the connection's map is what lets run() find and fail it.
        connection.pendingRequests.put(7, pending);
        // run() fails the pending request with error code 3 and removes it from the map, and the
        // connection is left unbound.
        new TaskRunnable(connection, pending).run();
        assertEquals(3, pending.failure.errorCode);
        assertEquals(0, connection.pendingRequests.size());
        assertFalse(connection.bound);

        PendingRequest finished = new PendingRequest(8);
        // Request 8 was never in the map, so run() leaves it untouched and its failure stays null.
        new TaskRunnable(connection, finished).run();
        assertNull(finished.failure);
    }

    @Test
    public void signInResultThenDisconnect() {
        List<Object> results = new ArrayList<>();
        // The listener records the accessor on success and the error code on failure, so one list
        // shows which branch each reply took.
        SignInHelper.ResultListener listener = new SignInHelper.ResultListener() {
            @Override
            public void onSignInSucceeded(Object accessor, Set<String> scopes) {
                results.add(accessor);
            }

            @Override
            public void onSignInFailed(ConnectionResult status) {
                results.add(status.getErrorCode());
            }
        };
        ConnectionResult ok = ConnectionResult.RESULT_SUCCESS;
        // The replies cover both results OK, the outer OK but the account result needing
        // resolution, and the outer failed with no account response at all, which run() handles
        // without one.
        SignInReply[] replies = {
                new SignInReply(ok, new AccountResponse(ok, "accessor")),
                new SignInReply(ok, new AccountResponse(new ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED), null)),
                new SignInReply(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED), null)};
        for (SignInReply reply : replies) {
            // A fresh client per reply lets each run's disconnect be checked on its own.
            SignInApiClient client = new SignInApiClient();
            new TaskRunnable(new SignInHelper(listener, Set.of("email"), client), reply).run();
            assertFalse(client.connected);
        }
        // Results arrive in reply order: the accessor, then the account's code, then the outer
        // code.
        assertEquals(List.of("accessor", ConnectionResult.RESOLUTION_REQUIRED, ConnectionResult.SIGN_IN_FAILED), results);
    }

    @Test
    public void streamCopiedToDescriptor() throws IOException {
        File file = File.createTempFile("asset", null);
        file.deleteOnExit();
        byte[] bytes = "ad asset".getBytes();
        // The descriptor is opened write-only; run() copies every byte from the stream into it,
        // and reading the file back must give the same eight bytes.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY);
        new TaskRunnable(new ByteArrayInputStream(bytes), descriptor).run();
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void appLaunchSentOrDropped() {
        ServiceClient client = new ServiceClient();
        client.getStorage().pendingEvents.add("event");
        AppInfo appInfo = new AppInfo();
        // With no service attached the launch cannot be sent, and the queued event stays in
        // storage.
        new TaskRunnable(client, appInfo).run();
        assertEquals(1, client.getStorage().pendingEvents.size());

        List<AppInfo> launches = new ArrayList<>();
        // RemoteService takes one AppInfo, so a list's add method can stand in for the service and
        // record each launch.
        client.service = launches::add;
        // Now run() hands the launch to the service once, clears the queued events and resets the
        // timeout; a reset count of 1 after two runs shows the first run did not reset it.
        new TaskRunnable(client, appInfo).run();
        assertEquals(List.of(appInfo), launches);
        assertTrue(client.getStorage().pendingEvents.isEmpty());
        assertEquals(1, client.timeoutResets);
    }

    @Test
    public void serviceConnectedOnce() {
        ServiceClient client = new ServiceClient();
        AtomicInteger flushed = new AtomicInteger();
        // One queued task lets the test count how often pending work is flushed on connect.
        client.pendingTasks.add(() -> flushed.incrementAndGet());
        ServiceConnectionHandler handler = new ServiceConnectionHandler(client);
        RemoteService first = info -> { };
        // The first connection stores the service, flushes the queue and clears connecting.
        new TaskRunnable(handler, first).run();
        // The cast gives the lambda a target type among the overloaded constructors; this second
        // connection replaces nothing and flushes nothing again, so the service stays first and
        // the count stays 1.
        new TaskRunnable(handler, (RemoteService) info -> { }).run();
        assertSame(first, client.service);
        assertFalse(handler.connecting);
        assertEquals(1, flushed.get());
    }

    @Test
    public void uploadsInitializedThenBatched() {
        UploadManager manager = new UploadManager(new MeasurementHost(DefaultClock.getInstance()), "handle");
        Runnable runnable = () -> { };
        // A plain Runnable before any UploadRequest throws IllegalStateException, so the manager
        // must be initialized first.
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(manager, runnable).run());

        // Initialization brings every component up, stores the very same handle string in the host
        // settings, prepares the store, records a first-open time and resumes uploads.
        new TaskRunnable(manager, new UploadRequest()).run();
        assertEquals(manager.componentCount, manager.initializedCount);
        assertSame("handle", manager.host.settings.serviceHandle);
        assertTrue(manager.getStore().prepared);
        assertTrue(manager.host.getPreferences().firstOpenTime.get() > 0);
        assertTrue(manager.uploadsResumed);

        // With batchDepth at 0, a plain Runnable is added to pendingRunnables and batchDepth ends
        // at 0 again.
        manager.batchDepth = 0;
        new TaskRunnable(manager, runnable).run();
        assertEquals(List.of(runnable), manager.pendingRunnables);
        assertEquals(0, manager.batchDepth);
    }

    @Test
    public void completionDispatched() {
        List<Task<Object>> completed = new ArrayList<>();
        CompletionDispatcher dispatcher = new CompletionDispatcher(completed::add);
        Task<Object> task = Tasks.forResult("done");
        new TaskRunnable(dispatcher, task).run();
        // Clearing the listener makes the second run deliver nothing and not throw, so the task
        // reaches the list once.
        dispatcher.listener = null;
        new TaskRunnable(dispatcher, task).run();
        assertEquals(List.of(task), completed);
    }

    @Test
    public void continuationChained() {
        ContinuationRunner success = new ContinuationRunner(result -> Tasks.forResult(result + "!"));
        // The continuation receives the result "a", and the "a!" of the task it returns becomes
        // the chained result.
        new TaskRunnable(success, Tasks.forResult("a")).run();
        assertEquals("a!", success.resultTask.getTask().getResult());

        IOException cause = new IOException("offline");
        ContinuationRunner failure = new ContinuationRunner(Tasks::forResult);
        // A failed source task passes its exception on unchanged: the same object reaches the
        // result task.
        new TaskRunnable(failure, Tasks.forException(cause)).run();
        assertSame(cause, failure.resultTask.getTask().getException());

        ContinuationRunner canceled = new ContinuationRunner(Tasks::forResult);
        new TaskRunnable(canceled, Tasks.forCanceled()).run();
        // The cancellation only shows on the result task after the main looper runs its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(canceled.resultTask.getTask().isCanceled());

        ContinuationRunner returnsNull = new ContinuationRunner(result -> null);
        // A continuation that returns null fails the result task with a fixed message instead of
        // completing it.
        new TaskRunnable(returnsNull, Tasks.forResult("a")).run();
        assertEquals("Continuation returned null", returnsNull.resultTask.getTask().getException().getMessage());
    }

    @Test
    public void extractorLoopDrainsQueueOnce() {
        LockedStore store = new LockedStore();
        ExtractorLoop loop = new ExtractorLoop(store);
        ChunkExtractionTask chunk = new ChunkExtractionTask(1);
        CompletionTask completion = new CompletionTask(1);
        // Five entries: a chunk and a completion for session 1, a merge for session 2 whose merger
        // throws, a recorded exception for session 3 and a second merge for session 1.
        loop.taskQueue.entries.addAll(List.of(chunk, new MergeTask(2), completion, new ExtractionException("bad state", 3), new MergeTask(1)));
        loop.merger = task -> {
            throw new IllegalStateException("disk full");
        };
        Bundle update = new Bundle();
        update.putInt("session_id", 1);
        update.putInt("status", 2);
        // One trigger for session 1 processes the chunk and the completion in order, records
        // failures for sessions 2 and 3, marks session 2 failed in the store and stops looping;
        // four entries are handled and one stays queued.
        new TaskRunnable(new ExtractionTrigger(store, loop), update).run();
        assertEquals(List.of(chunk, completion), loop.processed);
        assertEquals(Set.of(2, 3), loop.failures.keySet());
        assertEquals(LockedStore.STATUS_FAILED, (int) store.sessions.get(2));
        assertFalse(loop.looping.get());
        assertEquals(1, loop.taskQueue.entries.size());

        // With looping already true, a second trigger leaves the queue as it was, at one entry.
        loop.looping.set(true);
        update.putInt("status", 3);
        new TaskRunnable(new ExtractionTrigger(store, loop), update).run();
        assertEquals(1, loop.taskQueue.entries.size());
    }

    @Test
    public void failureDelivered() {
        List<Exception> failures = new ArrayList<>();
        // Fully qualified because Task here already names the Play services type.
        tasks.Task<Object> state = new tasks.Task<>();
        state.exception = new IOException("offline");
        // The entry hands the state's exception to its listener.
        new TaskRunnable(new FailureListenerEntry(failures::add), state).run();
        assertEquals(List.of(state.exception), failures);
    }

    @Test
    public void eventDelivered() {
        List<Event<String>> events = new ArrayList<>();
        EventHandler<String> handler = events::add;
        Event<String> event = new Event<>(String.class, "installed");
        // The entry pairs the handler with an executor that runs work inline, so the event is
        // delivered before run() returns and can be checked at once.
        new TaskRunnable(Map.entry(handler, (Executor) Runnable::run), event).run();
        assertEquals(List.of(event), events);
    }
}
