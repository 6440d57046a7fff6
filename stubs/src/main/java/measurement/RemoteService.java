// Stand-in for app-measurement's remote service interface.
package measurement;

import android.os.RemoteException;

public interface RemoteService {
    void sendAppLaunch(AppInfo appInfo) throws RemoteException;
}
