// Stand-in for the ad SDK's (shaded Volley) base network (play-services-ads, not served): it
// performs each request through its HTTP transport.
package ads.internal;

import ads.net.HttpTransport;

public class BaseNetwork {

    public final HttpTransport transport;

    public BaseNetwork(HttpTransport transport) {
        this.transport = transport;
    }

    public HttpResult performRequest(NetworkRequest<?> request) {
        return transport.execute(request);
    }
}
