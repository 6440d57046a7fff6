// Stand-in for the tasks library's package-private on-complete listener entry.
package async;

import com.google.android.gms.tasks.OnCompleteListener;

public class CompletionDispatcher {
    public final Object lock = new Object();
    public OnCompleteListener<Object> listener;

    public CompletionDispatcher(OnCompleteListener<Object> listener) {
        this.listener = listener;
    }
}
