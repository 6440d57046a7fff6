// Stand-in for a play-services-ads internal: a player event listener.
package common;

public interface PlayerEventListener {
}
