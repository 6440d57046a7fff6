// Stand-in for the ad SDK's token type of the WebView compat constructor (play-services-ads, not
// served).
package ads.compat;

public final class CompatToken {
}
