// Stand-in for the ad SDK's per-Context store of ad settings (play-services-ads, not served).
package ads.internal;

import android.content.Context;

import java.util.WeakHashMap;

public final class AdSettingsStore {

    public final WeakHashMap<Context, CachedSettings> entries = new WeakHashMap<>();
}
