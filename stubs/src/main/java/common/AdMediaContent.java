// Stand-in for a play-services-ads internal: the media content of a native ad.
package common;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public class AdMediaContent {
    private final Drawable mainImage;

    public AdMediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public IObjectWrapper getMainImageHandle() throws RemoteException {
        return ObjectWrapper.wrap(mainImage);
    }
}
