// Stands in for the tasks library's queued listener (package-private there): a success or a
// failure listener with the executor it runs on.
package tasks;

import java.util.concurrent.Executor;

public class ListenerEntry<T> {
    private final Executor executor;
    private final SuccessListener<T> success;
    private final FailureListener failure;

    public ListenerEntry(Executor executor, SuccessListener<T> listener) {
        this.executor = executor;
        this.success = listener;
        this.failure = null;
    }

    public ListenerEntry(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.success = null;
        this.failure = listener;
    }

    @SuppressWarnings("unchecked")
    void run(Task<?> task) {
        if (task.isSuccessful()) {
            if (success != null) executor.execute(() -> success.onSuccess((T) task.getResult()));
        } else if (failure != null) {
            executor.execute(() -> failure.onFailure(task.exception));
        }
    }
}
