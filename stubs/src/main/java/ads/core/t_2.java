// Stands in for the ads SDK's settable future (shrunk name; play-services-ads is not served).
package ads.core;

import java.util.concurrent.CompletableFuture;

public class t_2 extends CompletableFuture<Object> {
    public void a(Object value) {
        complete(value);
    }
}
