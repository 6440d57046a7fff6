// Stands in for the ads SDK's executor bound to a future (play-services-ads is not served): hands
// each task on, and fails the future when the executor rejects one.
package executors;

import com.google.android.gms.internal.ads.m7_2;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class FutureBoundExecutor implements Executor {
    private final Executor delegate;
    private final m7_2<?> future;

    public FutureBoundExecutor(Executor delegate, m7_2<?> future) {
        this.delegate = delegate;
        this.future = future;
    }

    @Override
    public void execute(Runnable command) {
        try {
            delegate.execute(command);
        } catch (RejectedExecutionException e) {
            future.completeExceptionally(e);
        }
    }
}
