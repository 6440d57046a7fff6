// Stand-in for the ad SDK's request info value (play-services-ads, not served).
package ads.internal;

public final class RequestInfo {
}
