// Stand-in for the ad SDK's client context singleton (play-services-ads, not served): it holds the
// one flag registry.
package ads.internal;

public final class AdClientContext {

    public static final AdClientContext instance = new AdClientContext();

    public final ConfigFlags flags = new ConfigFlags();
}
