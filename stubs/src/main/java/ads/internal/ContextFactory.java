// Stand-in for the ad SDK's factory of a value from a Context (play-services-ads, not served).
package ads.internal;

import android.content.Context;

public interface ContextFactory {

    Object create(Context context);
}
