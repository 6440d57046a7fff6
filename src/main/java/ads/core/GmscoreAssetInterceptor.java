/*
 * Network layer that first tries to answer some requests through GmscoreAssetFetcher and otherwise
 * falls back to the inherited BaseNetwork path. A request is tried this way only when it is
 * cacheable, uses method 0, has a URL matching the pattern in the config flags, and
 * PlayServicesChecker accepts the fixed version number for the context. A non-null fetched result
 * is returned at once. A null result or any failed condition sends the request to
 * super.performRequest, which uses the HttpTransport given to the constructor.
 */
package ads.core;

import android.content.Context;

import app.utils.AdLog;

import ads.internal.AdClientContext;
import ads.internal.BaseNetwork;
import ads.internal.ConfigFlags;
import ads.internal.GmscoreAssetFetcher;
import ads.internal.HttpResult;
import ads.internal.NetworkRequest;
import ads.internal.PlayServicesChecker;
import ads.net.HttpTransport;

import java.util.regex.Pattern;

public final class GmscoreAssetInterceptor extends BaseNetwork {
    public GmscoreAssetInterceptor(Context context, HttpTransport callback) {
        super(callback);
        this.context = context;
    }

    public final Context context;

    @Override
    public final HttpResult performRequest(NetworkRequest<?> request) {
        Context context = this.context;
        if (request.cacheable && request.method == 0) {
            String url = request.url;
            // The pattern is read from the flags on every request, so a changed flag applies from
            // the next call; Pattern.matches needs the whole URL to match, not just a part of it.
            String pattern = AdClientContext.instance.flags.getValue(ConfigFlags.gmscoreAssetUrlPattern);

            if (Pattern.matches(pattern, url)) {
                if (PlayServicesChecker.isVersionAvailable(context, 13400000)) {
                    HttpResult result = new GmscoreAssetFetcher(context).fetch(request);
                    if (result != null) {
                        String requestUrl = String.valueOf(request.url);
                        {
                            // Both branches log the same prefix, followed by the URL when one is
                            // present.
                            String temp = requestUrl.length() != 0 ? "Got gmscore asset response: ".concat(requestUrl)
                                    : new String("Got gmscore asset response: ");
                            AdLog.debug(temp);
                        }
                        return result;
                    } else {
                        // A null fetch result is only logged; control then falls through to the
                        // normal network path below.
                        String requestUrl = String.valueOf(request.url);
                        {
                            String temp = "Failed to get gmscore asset response: ";
                            temp = requestUrl.length() != 0 ? temp.concat(requestUrl) : new String(temp);
                            AdLog.debug(temp);
                        }
                    }
                }
            }
        }

        return super.performRequest(request);
    }
}
