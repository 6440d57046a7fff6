// Stand-in for a play-services-ads internal: the native ad's display options.
package common;

public class AdDisplayOptions {
    public int attributionPlacement;
}
