// Stand-in for the ad SDK's shrunk type com.google.android.gms.internal.ads.zf, a parameter of
// WebViewCompat.createAdapter (play-services-ads, not served).
package com.google.android.gms.internal.ads;

public final class zf {
}
