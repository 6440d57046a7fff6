// Stand-in for the ad SDK's shrunk ad WebView type com.google.android.gms.internal.ads.v0_2
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

import common.AdWebViewClient;

public class v0_2 {
    public AdWebViewClient webViewClient;
    public z0_2 videoHost;
    public boolean configured;

    /** Marks the web view as set up by its configurer. */
    public void w0() {
        configured = true;
    }

    /** The video host of the web view, or null. */
    public z0_2 g() {
        return videoHost;
    }

    public AdWebViewClient getAdWebViewClient() {
        return webViewClient;
    }
}
