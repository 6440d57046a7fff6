/*
 * Dialog click listener that parses a fixed support-page URI and passes it, with the debug menu's
 * context, to the static h_2.r.
 */
package ads.core;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import ads.services.ServiceRegistry;

public final class SupportLinkClickListener implements DialogInterface.OnClickListener {

    public final DebugMenu menu;

    public SupportLinkClickListener(DebugMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        com.google.android.gms.ads.internal.util.h_2 util = ServiceRegistry.instance.util;
        Context context = this.menu.context;
        Uri uri = Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push");
        com.google.android.gms.ads.internal.util.h_2.r(context, uri);
    }
}
