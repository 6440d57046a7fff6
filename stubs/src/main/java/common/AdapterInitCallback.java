// Stand-in for a play-services-ads internal: an adapter reports the end of its initialization.
package common;

import com.google.android.gms.internal.ads.q0_2;

public class AdapterInitCallback {
    private final AdapterInitializationManager manager;
    private final Object lock;
    private final String adapterName;
    private final long startMillis;
    private final q0_2<Boolean> future;

    public AdapterInitCallback(AdapterInitializationManager manager, Object lock, String adapterName, long startMillis, q0_2<Boolean> future) {
        this.manager = manager;
        this.lock = lock;
        this.adapterName = adapterName;
        this.startMillis = startMillis;
        this.future = future;
    }

    public void onInitializationSucceeded() {
        manager.settle(lock, future, adapterName, true, "", startMillis);
    }

    public void onInitializationFailed(String error) {
        manager.settle(lock, future, adapterName, false, error, startMillis);
    }
}
