// Stands in for the tasks library's completion source (shrunk name): completes its task with a
// result or an exception.
package s5;

import tasks.Task;

public class j_2<T> {
    public final Task<T> task = new Task<>();

    public void a(Exception e) {
        task.setException(e);
    }

    public void b(T result) {
        task.setResult(result);
    }
}
