/*
 * Helper class with methods for process identity, network type and various WebView and device
 * settings. Its constructor ignores its token. Its instance methods are not final, so a subclass
 * can replace any of them. The static isSystemUid is used directly by ResultCallable when it
 * builds a device signal.
 */
package ads.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.mh;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.zf;

import ads.compat.CompatToken;

import java.io.InputStream;
import java.util.Map;

@TargetApi(16)
public class WebViewCompat {

    public WebViewCompat(CompatToken token) {
    }


    /**
     * Returns true only when the process uid is 0 or 1000; the result is read fresh on every call.
     */
    public static boolean isSystemUid() {
        int uid = Process.myUid();
        return uid == 0 || uid == 1000;
    }

    public void initialize(Context context) {
        throw null;
    }

    /**
     * Returns ENUM_UNKNOWN here whatever context and manager are passed.
     */
    public mh getNetworkType(Context context, TelephonyManager manager) {
        return mh.ENUM_UNKNOWN;
    }

    public int getRenderMode() {
        throw null;
    }

    public Drawable createBlurredDrawable(Context context, Bitmap bitmap, boolean flag, float radius) {
        throw null;
    }

    public w0_2 createAdapter(com.google.android.gms.internal.ads.v0_2 source, zf config, boolean flag) {
        throw null;
    }


    public int getScreenOrientation() {
        throw null;
    }


    public WebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
            Map<String, String> headers, InputStream data) {
        throw null;
    }


    public String getUserAgentString(Context context) { throw null;
    }

    /**
     * Does nothing here when an activity resumes.
     */
    public void onActivityResumed(Activity activity) { }

    public boolean applySettings(Context context, WebSettings settings) { throw null; }

    public ViewGroup.LayoutParams createLayoutParams() { throw null; }

    public boolean isConfigurationSupported(Activity activity, Configuration configuration) { throw null; }

    public int getSecureSetting(ContentResolver contentResolver) { throw null; }

    public int getContentSetting(ContentResolver contentResolver) { throw null; }

    public long getTimeoutMillis() { throw null; }

    public boolean isViewVisible(View view) { throw null; }

    public CookieManager getCookieManager(Context context) { throw null; }
}
