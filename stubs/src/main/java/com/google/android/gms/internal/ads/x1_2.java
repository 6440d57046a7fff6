// Stand-in for a shrunk play-services-ads internal: receives adapter events.
package com.google.android.gms.internal.ads;

import common.AdapterEvent;

public interface x1_2 {
    void I0(AdapterEvent event);
}
