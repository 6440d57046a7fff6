// Stands in for the GMS messenger-compat proxy (shrunk name; not served): holds the remote binder.
package r4;

import android.os.IBinder;

public class d_2 {
    public final IBinder binder;

    public d_2(IBinder binder) {
        this.binder = binder;
    }
}
