// Stand-in for a play-services-ads internal: told the adapters' statuses.
package common;

import android.os.RemoteException;

import java.util.List;

public interface InitializationListener {
    void onInitialized(List<AdapterInitializationManager.Status> statuses) throws RemoteException;
}
