// Stand-in for a request of the messenger IPC client (obfuscated inside cloud-messaging / iid).
package ipc;

public class PendingRequest {
    public final int requestId;
    public IpcException failure;

    public PendingRequest(int requestId) {
        this.requestId = requestId;
    }

    public void fail(IpcException e) {
        failure = e;
    }
}
