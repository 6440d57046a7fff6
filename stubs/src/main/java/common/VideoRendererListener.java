// Stand-in for a play-services-ads internal: a video renderer listener.
package common;

public interface VideoRendererListener {
}
