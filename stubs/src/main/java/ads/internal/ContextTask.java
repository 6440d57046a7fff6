// Stand-in for the ad SDK's context task (play-services-ads, not served).
package ads.internal;

import android.content.Context;

public final class ContextTask {

    public final ContextFactory factory;
    public final Context context;

    public ContextTask(ContextFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }
}
