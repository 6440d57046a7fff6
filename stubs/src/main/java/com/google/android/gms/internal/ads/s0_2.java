// Stand-in for a shrunk play-services-ads internal: the video player listener that takes events.
package com.google.android.gms.internal.ads;

public interface s0_2 extends r0_2 {
    void k(String event, String message);
}
