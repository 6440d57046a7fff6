// Stand-in for the ad SDK's shrunk ad WebViewClient type com.google.android.gms.internal.ads.w0_2
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class w0_2 {
    /** The GMSGs passed to this client, in order. */
    public final List<Uri> gmsgs = new ArrayList<>();

    public void U(Uri gmsg) {
        gmsgs.add(gmsg);
    }
}
