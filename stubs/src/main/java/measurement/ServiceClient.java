// Stand-in for app-measurement's client of its remote service.
package measurement;

import monitoring.Monitor;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ServiceClient {
    public RemoteService service;
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public int timeoutResets;
    private final Monitor log = new Monitor();
    private final Storage storage = new Storage();
    /**
     * The worker is the thread that built this client, so assertOnWorkerThread passes only there,
     * not on app-measurement's own worker thread.
     */
    private final Thread worker = Thread.currentThread();

    public Monitor log() {
        return log;
    }

    public Storage getStorage() {
        return storage;
    }

    /** Sends stored data bundles; the stand-in keeps none beyond the pending events. */
    public void sendData(RemoteService service, Object data, AppInfo appInfo) throws RemoteException {
    }

    public void resetTimeout() {
        timeoutResets++;
    }

    public boolean isServiceConnected() {
        return service != null;
    }

    public void assertOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Not on the worker thread");
        }
    }

    public void flushPendingTasks() {
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    public static class Storage {
        public final List<Object> pendingEvents = new ArrayList<>();

        public void clearPendingEvents() {
            pendingEvents.clear();
        }
    }
}
