// Stand-in for the ad SDK's shrunk cache-service client com.google.android.gms.internal.ads.wf
// (play-services-ads, not served).
package com.google.android.gms.internal.ads;

import ads.internal.CacheService;

public final class wf {

    /** Guards e and c_4. */
    public final Object b = new Object();

    /** The bound cache service, null until one is connected. */
    public CacheService e;

    public final Connection c_4 = new Connection();

    public static final class Connection {

        public boolean connected;

        /** Whether the connection to the service is up. */
        public boolean w() {
            return connected;
        }
    }
}
