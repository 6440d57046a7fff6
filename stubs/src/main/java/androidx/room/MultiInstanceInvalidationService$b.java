// Stands in for the binder of Room's multi-instance invalidation service (room-runtime's is an
// anonymous class, not this shrunk name): keeps the registered callbacks with their database name
// and sends invalidated tables to the other callbacks of the same database.
package androidx.room;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import invalidation.InvalidationCallback;
import invalidation.InvalidationService;

public class MultiInstanceInvalidationService$b extends InvalidationService {
    private final Map<Integer, InvalidationCallback> callbacks = new HashMap<>();
    private final Map<Integer, String> names = new HashMap<>();
    private int maxClientId;

    /** Registers a callback for the named database and returns its client id (0 for no name). */
    public synchronized int R0(InvalidationCallback callback, String name) {
        // For a non-null name this stub always hands out a new id, while Room's binder returns 0
        // and takes the id back when its RemoteCallbackList refuses the callback, as for a dead
        // binder.
        if (name == null) return 0;
        int clientId = ++maxClientId;
        callbacks.put(clientId, callback);
        names.put(clientId, name);
        return clientId;
    }

    public synchronized void X0(InvalidationCallback callback, int clientId) {
        callbacks.remove(clientId);
        names.remove(clientId);
    }

    public void l0(int clientId, String[] tables) {
        List<InvalidationCallback> targets = new ArrayList<>();
        synchronized (this) {
            String name = names.get(clientId);
            if (name == null) return;
            for (Map.Entry<Integer, String> entry : names.entrySet()) {
                if (entry.getKey() != clientId && name.equals(entry.getValue())) targets.add(callbacks.get(entry.getKey()));
            }
        }
        for (InvalidationCallback target : targets) {
            try {
                target.onInvalidated(tables);
            } catch (RemoteException e) {
                Log.w("ROOM", "Error invoking a remote callback", e);
            }
        }
    }
}
