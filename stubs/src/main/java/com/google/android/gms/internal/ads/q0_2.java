// Stand-in for a shrunk play-services-ads internal: a settable listenable future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import common.ListenableTask;

public class q0_2<V> extends CompletableFuture<V> implements ListenableTask {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, failure) -> executor.execute(listener));
    }
}
