// Stand-in for the ad SDK's (shaded Volley) HTTP stack (play-services-ads, not served).
package ads.net;

import ads.internal.HttpResult;
import ads.internal.NetworkRequest;

public interface HttpTransport {

    HttpResult execute(NetworkRequest<?> request);
}
