// Stand-in for the ad SDK's shrunk app-measurement bridge com.google.android.gms.internal.ads.i0_2
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

import ads.internal.AppMeasurementProxy;
import app.utils.AdLog;

public final class i0_2 {

    /** The app-measurement proxy, null until one is there. */
    public final AtomicReference<AppMeasurementProxy> j = new AtomicReference<>();

    /** Reports a proxy call that failed or succeeded. */
    public void l(String method, boolean success) {
        if (!success) {
            AdLog.warn("App measurement call failed: " + method);
        }
    }
}
