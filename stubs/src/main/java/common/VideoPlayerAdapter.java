// Stand-in for a play-services-ads internal: the video player adapter and its listener.
package common;

import com.google.android.gms.internal.ads.r0_2;

public class VideoPlayerAdapter {
    public r0_2 listener;
}
