// Stand-in for the ad SDK's network state tracker (play-services-ads, not served).
package ads.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStateTracker {

    public final Context context;
    public boolean connected;

    public NetworkStateTracker(Context context) {
        this.context = context;
    }

    /** Reads whether a network is connected now. */
    public void update() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        connected = active != null && active.isConnected();
    }
}
