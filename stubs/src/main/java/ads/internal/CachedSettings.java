// Stand-in for the ad SDK's cached ad settings (play-services-ads, not served).
package ads.internal;

import ads.services.ServiceRegistry;

public final class CachedSettings {

    public final long timestamp;
    public final AdSettings settings;

    public CachedSettings(AdSettings settings) {
        this.timestamp = ServiceRegistry.instance.clock.currentTimeMillis();
        this.settings = settings;
    }
}
