// Stand-in for the ad SDK's flag registry (play-services-ads, not served): the static fields are
// the flag keys the code reads, the instance (AdClientContext.instance.flags) holds their values.
package ads.internal;

import java.util.HashMap;
import java.util.Map;

public final class ConfigFlags {

    // Read by ads.core.ResultCallable and GmscoreAssetInterceptor.
    public static final ConfigFlag<String> cookieUrl = new ConfigFlag<>("cookie_url", "");
    public static final ConfigFlag<Boolean> readConsentString = new ConfigFlag<>("read_consent_string", false);
    public static final ConfigFlag<Boolean> readFcConsent = new ConfigFlag<>("read_fc_consent", false);
    public static final ConfigFlag<Boolean> readIabConsent = new ConfigFlag<>("read_iab_consent", false);
    public static final ConfigFlag<Boolean> checkBannerHardwareAcceleration = new ConfigFlag<>("check_banner_hwa", false);
    public static final ConfigFlag<Boolean> checkNativeHardwareAcceleration = new ConfigFlag<>("check_native_hwa", false);
    public static final ConfigFlag<String> signalKeysJson = new ConfigFlag<>("signal_keys_json", "");
    public static final ConfigFlag<Boolean> suppressNetworkType = new ConfigFlag<>("suppress_network_type", false);
    public static final ConfigFlag<String> gmscoreAssetUrlPattern = new ConfigFlag<>("gmscore_asset_url_pattern", "");

    // Read by app.task.TaskRunnable.
    public static final ConfigFlag<String> attributionContentDescription = new ConfigFlag<>("attribution_content_description", "");
    public static final ConfigFlag<Boolean> useMediaContentImage = new ConfigFlag<>("use_media_content_image", false);
    public static final ConfigFlag<Boolean> useCustomScaleType = new ConfigFlag<>("use_custom_scale_type", false);
    public static final ConfigFlag<Long> adapterInitTimeoutSeconds = new ConfigFlag<>("adapter_init_timeout_seconds", 30L);

    private final Map<ConfigFlag<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(ConfigFlag<T> flag) {
        return values.containsKey(flag) ? (T) values.get(flag) : flag.defaultValue;
    }

    public synchronized <T> void setValue(ConfigFlag<T> flag, T value) {
        values.put(flag, value);
    }
}
