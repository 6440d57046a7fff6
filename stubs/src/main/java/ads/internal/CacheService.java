// Stand-in for the ad SDK's remote cache service interface (play-services-ads, not served).
package ads.internal;

import android.os.RemoteException;

public interface CacheService {

    /** Size of the cache entry for the key. */
    long queryCacheEntry(CacheKey key) throws RemoteException;
}
