// Stand-in for the messenger IPC client's exception (obfuscated inside cloud-messaging / iid).
package ipc;

public class IpcException extends Exception {
    public final int errorCode;

    public IpcException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
