// Stand-in for a shrunk play-services-ads internal: the asset ids a media view may sit under.
package com.google.android.gms.internal.ads;

public final class r2_2 {
    public static final String[] r = {"2011", "3010"};

    private r2_2() {
    }
}
