// Stand-in for the ad SDK's shrunk type com.google.android.gms.internal.ads.i_2, held by
// ResourceRequest (play-services-ads, not served).
package com.google.android.gms.internal.ads;

public final class i_2 {
}
