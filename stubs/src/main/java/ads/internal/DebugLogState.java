// Stand-in for the ad SDK's debug-logging state (play-services-ads, not served).
package ads.internal;

public final class DebugLogState {

    public static final Object lock = new Object();

    /** Whether the enablement has been loaded since it was last marked out of date. */
    public static boolean initialized;

    public static boolean enabled;
}
