// Stand-in for a shrunk play-services-ads internal: forwards playback events to its sink.
package com.google.android.gms.internal.ads;

import common.PlaybackEvent;

public class k5_2 {
    public final Sink e;

    public k5_2(Sink sink) {
        this.e = sink;
    }

    public interface Sink {
        void V(PlaybackEvent event);
    }
}
