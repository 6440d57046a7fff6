// Stand-in for the ad SDK's network signal source (play-services-ads, not served).
package ads.internal;

import android.content.Context;

public final class NetworkSignalSource {

    public final Context context;

    public NetworkSignalSource(Context context) {
        this.context = context;
    }
}
