// Stand-in for the ad SDK's extra signal source (play-services-ads, not served).
package ads.internal;

import android.content.Context;

public final class ExtraSignalSource {

    public final SignalCollector collector;
    public final Context context;
    public final String name;

    public ExtraSignalSource(SignalCollector collector, Context context, String name) {
        this.collector = collector;
        this.context = context;
        this.name = name;
    }
}
