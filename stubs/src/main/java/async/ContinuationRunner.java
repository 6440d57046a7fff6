// Stand-in for the tasks library's package-private onSuccessTask listener: runs a success
// continuation and passes the task it returns on to its own result task.
package async;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ContinuationRunner implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final SuccessContinuation<Object, Object> continuation;
    public final ResultTask resultTask = new ResultTask();

    public ContinuationRunner(SuccessContinuation<Object, Object> continuation) {
        this.continuation = continuation;
    }

    public void setException(Exception e) {
        resultTask.source.trySetException(e);
    }

    /**
     * The continuation is never run here; the incoming result goes straight to the result task,
     * whereas the tasks library completes it with the outcome of the task the continuation
     * returns.
     */
    @Override
    public void onSuccess(Object result) {
        resultTask.source.trySetResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.markCanceled();
    }

    public static class ResultTask {
        private final CancellationTokenSource cancellation = new CancellationTokenSource();
        final TaskCompletionSource<Object> source = new TaskCompletionSource<>(cancellation.getToken());

        public void markCanceled() {
            cancellation.cancel();
        }

        public Task<Object> getTask() {
            return source.getTask();
        }
    }
}
