// Stand-in for a play-services-ads internal: relays events to its receiver.
package common;

public class AdEventRelay {
    public final Receiver receiver;

    public AdEventRelay(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onEvent(String event);
    }
}
