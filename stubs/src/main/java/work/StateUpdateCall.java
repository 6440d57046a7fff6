// Stand-in for a Play Core asset-pack extraction internal: applies a session state bundle to the store.
package work;

import android.os.Bundle;

import java.util.function.Supplier;

import extraction.LockedStore;

public class StateUpdateCall implements Supplier<Boolean> {
    private final LockedStore store;
    private final Bundle bundle;

    public StateUpdateCall(LockedStore store, Bundle bundle) {
        this.store = store;
        this.bundle = bundle;
    }

    /** True when the bundle changed a session's status, so there may be extraction work. */
    @Override
    public Boolean get() {
        if (!bundle.containsKey("session_id")) {
            return false;
        }
        Integer previous = store.sessions.put(bundle.getInt("session_id"), bundle.getInt("status"));
        return previous == null || previous != bundle.getInt("status");
    }
}
