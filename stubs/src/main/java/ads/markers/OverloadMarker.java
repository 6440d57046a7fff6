// Stand-in for the ad SDK's marker type that picks a constructor overload (play-services-ads, not
// served).
package ads.markers;

public final class OverloadMarker {
}
