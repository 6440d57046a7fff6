// Stand-in for a play-services-ads internal: marks adapter initialization complete.
package common;

public class InitializationCompleteRunnable implements Runnable {
    private final AdapterInitializationManager manager;

    public InitializationCompleteRunnable(AdapterInitializationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.initializationComplete = true;
    }
}
