// Stand-in for a shrunk play-services-ads internal: holds the web view that loads ad URLs.
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class q_2 {
    public final WebView e;

    public q_2(WebView webView) {
        this.e = webView;
    }
}
