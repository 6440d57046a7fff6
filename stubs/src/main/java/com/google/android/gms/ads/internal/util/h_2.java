// Stand-in for the ad SDK's shrunk util singleton com.google.android.gms.ads.internal.util.h_2
// (play-services-ads, not served).
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;

public final class h_2 {

    /** Whether the screen is on and unlocked. */
    public boolean c_4;

    /** The URI's query parameters, by name. */
    public static Object C(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** Whether the app runs as a debuggable build. */
    public static boolean m(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the app holds the permission. */
    public static boolean G(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the URI in a viewer. */
    public static void r(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
