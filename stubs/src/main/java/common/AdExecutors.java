// Stand-in for a play-services-ads internal: the SDK's shared executors.
package common;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor shared = new AdThreadPool(2);

    private AdExecutors() {
    }
}
