/*
 * A callback that receives an index; the selector grid reports its chosen position through it.
 */
package app.filters;

public interface IndexListener {
    void onIndexChanged(int index);
}
