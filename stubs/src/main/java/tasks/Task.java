// Stands in for the tasks library's task implementation (play-services-tasks keeps its lock,
// exception, completion flag and listener queue private): a task completed once with a result
// or an exception, whose queued listeners run once it is complete.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Task<T> {
    public final Object lock = new Object();
    public boolean complete;
    public Exception exception;
    private T result;
    public final Queue<ListenerEntry<?>> listeners = new ConcurrentLinkedQueue<>();

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Returns the stored value even while pending or after failure, unlike the tasks library's
     * getResult, which throws IllegalStateException or RuntimeExecutionException then.
     */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public void setResult(T value) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            result = value;
            complete = true;
        }
        notifyListeners();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            exception = e;
            complete = true;
        }
        notifyListeners();
    }

    /** Runs, once each, the listeners queued so far; does nothing while the task is pending. */
    public void notifyListeners() {
        synchronized (lock) {
            if (!complete) return;
        }
        ListenerEntry<?> entry;
        while ((entry = listeners.poll()) != null) entry.run(this);
    }
}
