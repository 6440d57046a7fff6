// Stand-in for a play-services-ads internal: the web view's video playback config.
package common;

public class PlaybackConfig {
}
