// Stand-in for a play-services-ads internal: dispatches media load events.
package common;

public class MediaLoadDispatcher {
    public Object eventListener;
}
