// Stand-in for the tasks library's package-private on-failure listener entry.
package completion;

import com.google.android.gms.tasks.OnFailureListener;

public class FailureListenerEntry {
    public final Object lock = new Object();
    public OnFailureListener listener;

    public FailureListenerEntry(OnFailureListener listener) {
        this.listener = listener;
    }
}
