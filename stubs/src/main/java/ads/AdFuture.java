// Stand-in for the ad SDK's listenable future type (play-services-ads, not served).
package ads;

import java.util.concurrent.CompletableFuture;

public class AdFuture extends CompletableFuture<Object> {
}
