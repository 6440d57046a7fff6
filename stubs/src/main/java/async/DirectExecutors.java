// Stand-in for the tasks library's package-private direct executor (runs on the calling thread).
package async;

import java.util.concurrent.Executor;

public final class DirectExecutors {
    public static final Executor immediate = Runnable::run;

    private DirectExecutors() {
    }
}
