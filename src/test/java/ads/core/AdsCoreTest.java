/*
 * Robolectric tests that each build one ad-client component, drive it through the Android shadows
 * and assert what it produces. Configuration comes from the shared AdClientContext.instance.flags
 * and time from ServiceRegistry.instance.clock. A value set by one test stays in place for later
 * tests unless it is put back, as the clock is. DebugLogState's statics are shared in the same way
 * between the receiver and DebugUtils.updateDebugLogging.
 */
package ads.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import ads.internal.*;
import ads.services.ServiceRegistry;
import app.utils.DebugUtils;
import com.google.android.gms.ads.internal.util.h_2;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.mh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AdsCoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gmscoreAssetInterceptor() {
        // This is a regex, not a prefix: the escaped dot matches only a literal dot, and the
        // trailing .* accepts any path under /a/.
        AdClientContext.instance.flags.setValue(ConfigFlags.gmscoreAssetUrlPattern, "https://cdn\\.test/a/.*");
        String url = "https://cdn.test/a/1.js";
        // Seeds the fetcher's cache for this one URL only, so the sibling 2.js URL below matches
        // the pattern but has no bytes to serve.
        GmscoreAssetFetcher.assets.put(url, new byte[] {1});
        // The fallback always answers 204. Every 204 below therefore means the request was passed
        // through, and 200 means the interceptor served the cached bytes itself.
        GmscoreAssetInterceptor net = new GmscoreAssetInterceptor(app, request -> new HttpResult(204, null));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Version code 13399999 gets 204 and 13400000 gets 200, which pins 13400000 as the lowest
        // installed version for which interception happens.
        gms.setLongVersionCode(13399999);
        shadowOf(app.getPackageManager()).installPackage(gms);
        assertEquals(204, status(net, 0, url, true));
        gms.setLongVersionCode(13400000);
        shadowOf(app.getPackageManager()).installPackage(gms);
        assertEquals(200, status(net, 0, url, true));
        assertEquals(204, status(net, 0, "https://cdn.test/a/2.js", true));
        // A prefix before a matching URL is rejected, so the pattern has to match the whole URL
        // rather than just occur inside it.
        assertEquals(204, status(net, 0, "x " + url, true));
        // Only method 0 is served, and only for a cacheable request; method 1 and a non-cacheable
        // request both fall through.
        assertEquals(204, status(net, 1, url, true));
        assertEquals(204, status(net, 0, url, false));
    }

    private static int status(GmscoreAssetInterceptor net, int method, String url, boolean cacheable) {
        return net.performRequest(new NetworkRequest<>(method, url, cacheable)).statusCode;
    }

    @Test
    public void debugLogReceiverRefreshesEnablement() {
        ConfigFlags flags = AdClientContext.instance.flags;
        DebugLogReceiver receiver = new DebugLogReceiver(new h_2());
        DebugLogState.initialized = DebugLogState.enabled = true;
        Settings.Global.putInt(app.getContentResolver(), "development_settings_enabled", 0);
        flags.setValue(SettingsFlags.checkDeveloperSettings, true);
        // With developer settings off and the check on, the receiver turns both flags off.
        receiver.onReceive(app, new Intent());
        assertFalse(DebugLogState.initialized || DebugLogState.enabled);

        Settings.Global.putInt(app.getContentResolver(), "development_settings_enabled", 1);
        flags.setValue(SettingsFlags.checkDeveloperSettings, false);
        DebugUtils.updateDebugLogging(app);
        assertFalse(DebugLogState.initialized);
        flags.setValue(SettingsFlags.checkDeveloperSettings, true);
        DebugLogState.enabled = true;
        // Even with the check on and enabled forced true, updateDebugLogging leaves initialized
        // false. Only the receiver's next onReceive turns both flags back on.
        DebugUtils.updateDebugLogging(app);
        assertFalse(DebugLogState.initialized);
        receiver.onReceive(app, new Intent());
        assertTrue(DebugLogState.initialized && DebugLogState.enabled);
    }

    @Test
    public void screenStateReceiverModes() {
        h_2 util = new h_2();
        ScreenStateReceiver screen = new ScreenStateReceiver(util, null);
        // Traced in order: USER_PRESENT sets util.c_4 true, SCREEN_ON keeps it true, and
        // SCREEN_OFF sets it false. The following SCREEN_ON leaves it false, so SCREEN_ON alone
        // never sets it.
        String[] actions = {Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON};
        boolean[] expected = {true, true, false, false};
        for (int i = 0; i < actions.length; i++) {
            screen.onReceive(app, new Intent(actions[i]));
            assertEquals(actions[i], expected[i], util.c_4);
        }
        NetworkStateTracker tracker = new NetworkStateTracker(app);
        // The one-argument constructor makes the receiver refresh the tracker instead; any action,
        // or none, triggers the refresh.
        ScreenStateReceiver network = new ScreenStateReceiver(tracker);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService("connectivity");
        // The arguments are detailed state, type, subtype, available and connected. An available,
        // connected Wi-Fi network must mark the tracker connected, and no active network must mark
        // it disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        network.onReceive(app, new Intent("any"));
        assertTrue(tracker.connected);
        shadowOf(cm).setActiveNetworkInfo(null);
        network.onReceive(app, new Intent());
        assertFalse(tracker.connected);
    }

    @Test
    public void stringIntParcelRoundTrip() {
        StringIntParcel back = roundTrip(new StringIntParcel("hello", 42));
        assertEquals("hello", back.text);
        assertEquals(42, back.number);
        // A null text is written and read back as an empty string.
        assertEquals("", roundTrip(new StringIntParcel(null, 1)).text);

        // Writes fields out of id order plus an unknown field 9. The creator must still read id 1
        // as the text and id 2 as the number, and skip id 9.
        Parcel p = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 2, 7);
        SafeParcelWriter.writeString(p, 9, "unknown", false);
        SafeParcelWriter.writeString(p, 1, "t", false);
        SafeParcelWriter.finishObjectHeader(p, start);
        // Rewinding is required; without it createFromParcel would start reading at the end of the
        // written data.
        p.setDataPosition(0);
        StringIntParcel skipped = StringIntParcel.CREATOR.createFromParcel(p);
        assertEquals("t", skipped.text);
        assertEquals(7, skipped.number);
    }

    private static StringIntParcel roundTrip(StringIntParcel in) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        StringIntParcel out = StringIntParcel.CREATOR.createFromParcel(p);
        return out;
    }

    @Test
    public void supportLinkWebSettingsWebViewCompat() throws Exception {
        new SupportLinkClickListener(new DebugMenu(app)).onClick(null, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://support.google.com/dfp_premium/answer/7160685#push", view.getDataString());

        WebSettings s = new WebView(app).getSettings();
        // call() applies the settings to the given WebSettings and returns TRUE; the next check
        // lists the flags it must set and clear.
        assertEquals(Boolean.TRUE, new WebSettingsTask(app, s).call());
        assertTrue(s.getDomStorageEnabled() && s.getDatabaseEnabled() && s.getBuiltInZoomControls()
                && !s.getDisplayZoomControls() && !s.getAllowContentAccess());

        // A one-element array, so the anonymous Clock can read a value that the loop changes.
        long[] now = {1000};
        Clock clock = ServiceRegistry.instance.clock;
        ServiceRegistry.instance.clock = new Clock() {
            public long currentTimeMillis() { return now[0]; }
            public long elapsedRealtime() { return 0; }
            public long nanoTime() { return 0; }
            public long currentThreadTimeMillis() { return 0; }
        };
        AdClientContext.instance.flags.setValue(SettingsFlags.cacheTtlMillis, 60000L);
        AdSettingsStore store = new AdSettingsStore();
        long[] readAt = new long[3];
        // Reads happen at 1000, 61000 and 121001. At 61000 the entry is exactly 60000 ms old and
        // is reused, so readAt stays 1000. At 121001 it is 120001 ms old and is read again. An
        // entry therefore expires only once it is older than the lifetime.
        long[] times = {1000, 61000, 121001};
        for (int i = 0; i < 3; i++) {
            now[0] = times[i];
            readAt[i] = ((AdSettings) new WebSettingsTask(store, app).call()).readAt;
        }
        // The real clock is restored before the assertion, so a failure there does not leave the
        // fake clock installed for other tests.
        ServiceRegistry.instance.clock = clock;
        assertArrayEquals(new long[] {1000, 1000, 121001}, readAt);

        ShadowProcess.setUid(1000);
        // Uid 1000 counts as system and 10001 does not.
        assertTrue(WebViewCompat.isSystemUid());
        ShadowProcess.setUid(10001);
        assertFalse(WebViewCompat.isSystemUid());
        assertEquals(mh.ENUM_UNKNOWN, new WebViewCompat(null).getNetworkType(app, null));
    }
}
