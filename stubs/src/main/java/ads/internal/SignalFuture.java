// Stand-in for the ad SDK's future of a publisher signal (play-services-ads, not served).
package ads.internal;

import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

public final class SignalFuture extends CompletableFuture<JSONObject> {
}
