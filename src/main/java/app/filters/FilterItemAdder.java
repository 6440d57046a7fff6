/*
 * Builds a FlagState from the four values in order and appends it to the caller's list.
 */
package app.filters;

import java.util.ArrayList;

public final class FilterItemAdder {
    public static void addFilter(int key, int label, boolean enabled, int source, ArrayList<FlagState> list) {
        FlagState item = new FlagState(key, label, enabled, source);
        list.add(item);
    }
}
