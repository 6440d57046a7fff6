/*
 * Holds a URI, a Context and an adapter together as a RequestHandler; it only stores these three
 * values and has no behavior of its own.
 */
package ads.core;

import android.content.Context;
import android.net.Uri;

import ads.internal.RequestHandler;

public final class ResourceRequest implements RequestHandler {

    public final Uri uri;

    public final Context context;

    public final com.google.android.gms.internal.ads.i_2 adapter;

    public ResourceRequest(com.google.android.gms.internal.ads.i_2 adapter, Context context, Uri uri) {
        this.adapter = adapter;
        this.context = context;
        this.uri = uri;
    }
}
