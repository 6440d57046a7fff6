// Stand-in for a play-services-ads internal: the shared background thread pool.
package common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdThreadPool extends ThreadPoolExecutor {
    public AdThreadPool(int threads) {
        super(threads, threads, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> new Thread(r, "AdWorker"));
        allowCoreThreadTimeOut(true);
    }
}
