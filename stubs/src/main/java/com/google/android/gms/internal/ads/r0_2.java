// Stand-in for a shrunk play-services-ads internal: the video player's listener type.
package com.google.android.gms.internal.ads;

public interface r0_2 {
}
