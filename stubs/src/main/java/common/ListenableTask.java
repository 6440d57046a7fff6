// Stand-in for a play-services-ads internal: a future that runs listeners when it completes.
package common;

import java.util.concurrent.Executor;

public interface ListenableTask {
    void addListener(Runnable listener, Executor executor);
}
