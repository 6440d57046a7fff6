// Stand-in for the tasks library's task state (its lock and failure are private there).
package completion;

public class TaskState {
    public final Object lock = new Object();
    public Exception exception;
}
