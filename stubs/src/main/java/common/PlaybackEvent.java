// Stand-in for a play-services-ads internal: a video playback event.
package common;

public class PlaybackEvent {
}
