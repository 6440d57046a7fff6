// Stand-in for the ad SDK's extra signal collector (play-services-ads, not served).
package ads.internal;

import android.content.Context;

import org.json.JSONObject;

public interface SignalCollector {

    /** Puts the named signals into out. */
    void collect(Context context, String name, JSONObject out);
}
