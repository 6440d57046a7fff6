// Stands in for the tasks library's failure listener under the name the code uses.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
