/*
 * Holds two fixed integer id arrays as shared static fields; final stops reassignment but not
 * changes to their elements.
 */
package app.filters;

public final class IdLists {
public static final int[] singleFingerViewAttrs = new int[]{2130903172, 2130903438, 2130903442, 2130903443, 2130903544, 2130903671, 2130903672, 2130903673, 2130903858};
public static final int[] styleIds = new int[]{2130903093, 2130903639, 2130903676, 2130903728, 2130903837, 2130903916};
}
