// Stand-in for a play-services-ads internal: an adapter's state change (3 = started).
package common;

public class AdapterEvent {
    public final String adapterName;
    public final int state;

    public AdapterEvent(String adapterName, int state) {
        this.adapterName = adapterName;
        this.state = state;
    }
}
