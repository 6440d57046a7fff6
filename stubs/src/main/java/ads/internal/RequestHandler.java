// Stand-in for the ad SDK's request handler marker interface (play-services-ads, not served).
package ads.internal;

public interface RequestHandler {
}
