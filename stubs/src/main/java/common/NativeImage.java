// Stand-in for a play-services-ads internal: a native ad image behind a remote handle.
package common;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public class NativeImage {
    private final Drawable drawable;

    public NativeImage(Drawable drawable) {
        this.drawable = drawable;
    }

    public IObjectWrapper getDrawableHandle() throws RemoteException {
        return ObjectWrapper.wrap(drawable);
    }
}
