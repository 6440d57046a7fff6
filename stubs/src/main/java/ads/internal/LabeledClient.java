// Stand-in for the ad SDK's labelled client (play-services-ads, not served).
package ads.internal;

import android.content.Context;

public final class LabeledClient {

    public final Context context;
    public final String label;

    public LabeledClient(Context context, String label) {
        this.context = context;
        this.label = label;
    }
}
