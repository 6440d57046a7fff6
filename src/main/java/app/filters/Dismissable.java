/*
 * Something that can say whether it may be closed, and close.
 */
package app.filters;

public interface Dismissable {
    boolean canDismiss();

    void dismiss();
}
