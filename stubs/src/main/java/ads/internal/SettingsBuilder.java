// Stand-in for the ad SDK's ad settings builder (play-services-ads, not served): a seeded build
// takes the seed's values, an unseeded one reads them from the context.
package ads.internal;

import android.content.Context;

import ads.services.ServiceRegistry;

public final class SettingsBuilder {

    public final Context context;
    public final AdSettings seed;

    public SettingsBuilder(Context context) {
        this(context, null);
    }

    public SettingsBuilder(Context context, AdSettings seed) {
        this.context = context;
        this.seed = seed;
    }

    public AdSettings build() {
        if (seed != null) {
            return new AdSettings(seed.packageName, seed.readAt);
        }
        return new AdSettings(context.getPackageName(), ServiceRegistry.instance.clock.currentTimeMillis());
    }
}
