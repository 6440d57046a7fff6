// Stand-in for a play-services-ads internal: a runnable queued on the shared pool for its host.
package app.task;

import com.google.android.gms.internal.ads.i1_2;

final class DeferredRunnable implements Runnable {
    private final i1_2 host;
    private final Runnable runnable;

    DeferredRunnable(i1_2 host, Runnable runnable) {
        this.host = host;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
