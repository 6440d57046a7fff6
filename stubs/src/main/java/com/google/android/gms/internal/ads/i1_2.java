// Stand-in for a shrunk play-services-ads internal: the host a deferred runnable runs for.
package com.google.android.gms.internal.ads;

public class i1_2 {
}
