// Stand-in for the ad SDK's fetcher of assets that Play services keeps (play-services-ads, not
// served). The assets map stands for Play services' asset store; nothing is in it unless put there.
package ads.internal;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GmscoreAssetFetcher {

    public static final Map<String, byte[]> assets = new ConcurrentHashMap<>();

    public final Context context;

    public GmscoreAssetFetcher(Context context) {
        this.context = context;
    }

    /** The stored asset for the request's URL, or null when there is none. */
    public HttpResult fetch(NetworkRequest<?> request) {
        byte[] data = assets.get(request.url);
        return data == null ? null : new HttpResult(200, data);
    }
}
