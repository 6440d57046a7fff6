/*
 * Generic one-method interface through which a single result of type T is handed back to whoever
 * is waiting for it.
 */
package ads.core;

public interface Callback<T> {
    void onResult(T value);
}
