// Stand-in for the ad SDK's service-unavailable exception (play-services-ads, not served).
package ads.errors;

public final class ServiceUnavailableException extends Exception {
}
