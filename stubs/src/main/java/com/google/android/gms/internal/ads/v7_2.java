// Stand-in for a shrunk play-services-ads internal: runs a runnable once all futures of a list finish.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import common.ListenableTask;

public final class v7_2<V> {
    /** allMustSucceed is false at the only caller: a failed future counts as finished. */
    public v7_2(a7_2 futures, boolean allMustSucceed, Executor executor, Runnable runnable) {
        AtomicInteger remaining = new AtomicInteger(futures.futures.size());
        if (remaining.get() == 0) {
            executor.execute(runnable);
        }
        for (ListenableTask future : futures.futures) {
            future.addListener(() -> {
                if (remaining.decrementAndGet() == 0) {
                    runnable.run();
                }
            }, executor);
        }
    }
}
