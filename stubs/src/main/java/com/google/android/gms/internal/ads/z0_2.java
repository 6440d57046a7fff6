// Stand-in for a shrunk play-services-ads internal: the web view's video host.
package com.google.android.gms.internal.ads;

import common.PlaybackConfig;

public class z0_2 {
    public PlaybackConfig playbackConfig;

    public void M6(PlaybackConfig config) {
        playbackConfig = config;
    }
}
