// Stand-in for a play-services-ads internal: configures an ad web view from its settings.
package common;

public class AdWebViewConfigurer {
    public final Settings settings = new Settings();

    public static class Settings {
        public PlaybackConfig playbackConfig;
    }
}
