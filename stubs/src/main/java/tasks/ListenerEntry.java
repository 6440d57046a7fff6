// Stands in for the tasks library's queued listener (package-private there): a success or a
// failure listener with the executor it runs on.
package tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public class ListenerEntry<T> {
    private final Executor executor;
    private final OnSuccessListener<T> success;
    private final OnFailureListener failure;

    public ListenerEntry(Executor executor, OnSuccessListener<T> listener) {
        this.executor = executor;
        this.success = listener;
        this.failure = null;
    }

    public ListenerEntry(Executor executor, OnFailureListener listener) {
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
