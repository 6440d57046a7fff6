// Stand-in for a play-services-ads internal: starts the mediation adapters and keeps their statuses.
package common;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.q0_2;
import com.google.android.gms.internal.ads.x1_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import ads.services.ServiceRegistry;

public class AdapterInitializationManager {
    public final ScheduledExecutorService timeoutScheduler;
    public final StatusTracker statusTracker = new StatusTracker();
    public final x1_2 eventSink;
    public final Executor callbackExecutor;
    public final AdapterFactory adapterFactory;
    public final Executor adapterExecutor;
    public boolean initializationComplete;
    private final Map<String, Status> statuses = new LinkedHashMap<>();

    public AdapterInitializationManager(ScheduledExecutorService timeoutScheduler, x1_2 eventSink, Executor callbackExecutor,
            AdapterFactory adapterFactory, Executor adapterExecutor) {
        this.timeoutScheduler = timeoutScheduler;
        this.eventSink = eventSink;
        this.callbackExecutor = callbackExecutor;
        this.adapterFactory = adapterFactory;
        this.adapterExecutor = adapterExecutor;
    }

    public synchronized List<Status> getAdapterStatuses() {
        return new ArrayList<>(statuses.values());
    }

    public synchronized void recordStatus(String adapter, boolean ready, String description, int latency) throws RemoteException {
        statuses.put(adapter, new Status(adapter, ready, description, latency));
    }

    /** Records the adapter's final status once, whichever of its callback and its timeout comes first. */
    void settle(Object lock, q0_2<Boolean> future, String adapter, boolean ready, String description, long startMillis) {
        synchronized (lock) {
            if (future.isDone()) {
                return;
            }
            int latency = (int) (ServiceRegistry.instance.clock.currentTimeMillis() - startMillis);
            synchronized (this) {
                statuses.put(adapter, new Status(adapter, ready, description, latency));
            }
            future.complete(ready);
        }
    }

    public static class Status {
        public final String adapter;
        public final boolean ready;
        public final String description;
        public final int latency;

        Status(String adapter, boolean ready, String description, int latency) {
            this.adapter = adapter;
            this.ready = ready;
            this.description = description;
            this.latency = latency;
        }
    }

    public static class StatusTracker {
        public final List<String> started = new ArrayList<>();

        public synchronized void markStarted(String adapter) {
            started.add(adapter);
        }
    }

    public interface AdapterFactory {
        AdapterInstance create(String adapter, JSONObject settings) throws AdapterCreationException;
    }
}
