// Stand-in for a play-services-ads internal: relays player events to an error handler.
package common;

public class PlayerEventRelay {
    public PlayerErrorHandler errorHandler;
}
