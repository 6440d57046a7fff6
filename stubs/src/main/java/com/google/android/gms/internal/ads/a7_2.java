// Stand-in for a shrunk play-services-ads internal: a list of futures to wait on together.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import common.ListenableTask;

public final class a7_2 {
    public final List<ListenableTask> futures;

    private a7_2(List<ListenableTask> futures) {
        this.futures = futures;
    }

    public static a7_2 z(List<ListenableTask> futures) {
        return new a7_2(new ArrayList<>(futures));
    }
}
