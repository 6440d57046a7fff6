// Stand-in for the ad SDK's cacheable ad (play-services-ads, not served).
package ads.internal;

public final class CacheableAd {

    public final CacheKey cacheKey;

    public CacheableAd(CacheKey cacheKey) {
        this.cacheKey = cacheKey;
    }
}
