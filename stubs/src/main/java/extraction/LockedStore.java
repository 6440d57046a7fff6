// Stand-in for a Play Core asset-pack extraction internal: the session store, changed under one lock.
package extraction;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class LockedStore {
    public static final int STATUS_FAILED = 5;

    /** Session id to its last known status. */
    public final Map<Integer, Integer> sessions = new HashMap<>();

    public synchronized <T> T runLocked(Supplier<T> call) {
        return call.get();
    }

    public synchronized void markFailed(int sessionId) {
        sessions.put(sessionId, STATUS_FAILED);
    }
}
