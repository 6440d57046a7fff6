// Stand-in for a play-services-ads internal: initializes one adapter with its configs.
package common;

import java.util.ArrayList;

public class AdapterInitRunnable implements Runnable {
    private final AdapterInstance adapter;
    private final AdapterInitCallback callback;
    private final ArrayList<AdapterConfig> configs;

    public AdapterInitRunnable(AdapterInitializationManager manager, AdapterInstance adapter, AdapterInitCallback callback,
            ArrayList<AdapterConfig> configs, String adapterName) {
        this.adapter = adapter;
        this.callback = callback;
        this.configs = configs;
    }

    @Override
    public void run() {
        adapter.initialize(callback, configs);
    }
}
