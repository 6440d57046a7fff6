// Stand-in for a play-services-ads internal: hands a runnable to the remote side.
package common;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public class RemoteDispatcher {
    public final Remote remote;

    public RemoteDispatcher(Remote remote) {
        this.remote = remote;
    }

    public interface Remote {
        /** Returns false when the remote side did not take the wrapped runnable. */
        boolean dispatch(IObjectWrapper runnable) throws RemoteException;
    }
}
