// Stand-in for a play-services-ads internal: relays messages to its receiver.
package common;

public class AdMessageRelay {
    public final Receiver receiver;

    public AdMessageRelay(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onMessage(String message);
    }
}
