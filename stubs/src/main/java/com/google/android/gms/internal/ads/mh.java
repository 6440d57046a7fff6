// Stand-in for the ad SDK's shrunk network-type enum com.google.android.gms.internal.ads.mh
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

public enum mh {
    ENUM_UNKNOWN
}
