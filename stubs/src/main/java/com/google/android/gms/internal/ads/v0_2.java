// Stand-in for the ad SDK's shrunk ad WebView type com.google.android.gms.internal.ads.v0_2
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

public class v0_2 {
}
