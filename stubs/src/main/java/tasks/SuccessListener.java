// Stands in for the tasks library's success listener under the name the code uses.
package tasks;

public interface SuccessListener<T> {
    void onSuccess(T result);
}
