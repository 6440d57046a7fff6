// Stand-in for the ad SDK's shrunk ad WebViewClient type com.google.android.gms.internal.ads.w0_2
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

public class w0_2 {
}
