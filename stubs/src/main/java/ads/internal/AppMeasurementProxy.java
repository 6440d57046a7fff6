// Stand-in for the ad SDK's app-measurement proxy (play-services-ads, not served).
package ads.internal;

public interface AppMeasurementProxy {

    String getAppInstanceId();
}
