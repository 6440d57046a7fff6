// Stand-in for a play-services-ads internal: what the attribution view shows, and where.
package common;

public class AttributionInfo {
    public final String text;
    public final int placement;

    public AttributionInfo(String text, int placement) {
        this.text = text;
        this.placement = placement;
    }
}
