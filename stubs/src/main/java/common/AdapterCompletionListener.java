// Stand-in for a play-services-ads internal: settles an adapter whose timeout task finished first.
package common;

import com.google.android.gms.internal.ads.q0_2;

public class AdapterCompletionListener implements Runnable {
    private final AdapterInitializationManager manager;
    private final Object lock;
    private final q0_2<Boolean> future;
    private final String adapterName;
    private final long startMillis;

    public AdapterCompletionListener(AdapterInitializationManager manager, Object lock, q0_2<Boolean> future, String adapterName, long startMillis) {
        this.manager = manager;
        this.lock = lock;
        this.future = future;
        this.adapterName = adapterName;
        this.startMillis = startMillis;
    }

    @Override
    public void run() {
        manager.settle(lock, future, adapterName, false, "Timeout.", startMillis);
    }
}
