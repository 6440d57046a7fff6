// Stand-in for the ad SDK's cache key (play-services-ads, not served).
package ads.internal;

public final class CacheKey {

    public final String url;

    public CacheKey(String url) {
        this.url = url;
    }
}
