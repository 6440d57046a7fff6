// Stand-in for a shrunk play-services-ads internal: futures with a timeout.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import common.ListenableTask;

public final class z7_2 {
    private z7_2() {
    }

    /** A task that completes as the future does, or fails with a TimeoutException after the timeout. */
    public static <V> ListenableTask k(q0_2<V> future, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        q0_2<V> timed = new q0_2<>();
        ScheduledFuture<?> timer = scheduler.schedule(() -> timed.completeExceptionally(new TimeoutException()), timeout, unit);
        future.whenComplete((value, failure) -> {
            timer.cancel(false);
            if (failure == null) {
                timed.complete(value);
            } else {
                timed.completeExceptionally(failure);
            }
        });
        return timed;
    }
}
