// Stand-in for the ad SDK's holder of flags read directly with flag.get() (play-services-ads, not
// served); their values live in the same registry as ConfigFlags'.
package ads.internal;

public final class SettingsFlags {

    // Read by ads.core.WebSettingsTask: how long cached ad settings stay fresh, in ms.
    public static final ConfigFlag<Long> cacheTtlMillis = new ConfigFlag<>("settings_cache_ttl_millis", 60000L);

    // Read by app.utils.DebugUtils: whether the developer-options setting may turn on debug logging.
    public static final ConfigFlag<Boolean> checkDeveloperSettings = new ConfigFlag<>("check_developer_settings", false);
}
