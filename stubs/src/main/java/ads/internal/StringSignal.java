// Stand-in for the ad SDK's string signal (play-services-ads, not served).
package ads.internal;

public final class StringSignal {

    public final String json;
    public final int kind;

    public StringSignal(String json, int kind) {
        this.json = json;
        this.kind = kind;
    }
}
