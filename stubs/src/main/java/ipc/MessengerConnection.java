// Stand-in for the messenger IPC client's connection (obfuscated inside cloud-messaging / iid).
package ipc;

import android.util.SparseArray;

public class MessengerConnection {
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    public boolean bound = true;

    /** Unbinds once no request is waiting for a response. */
    public synchronized void maybeUnbind() {
        if (pendingRequests.size() == 0) {
            bound = false;
        }
    }
}
