// Stand-in for a shrunk player event dispatcher (R8 moved it under this name; appcompat has none).
package androidx.appcompat.widget;

public class y_2 {
    public Object g;
}
