/*
 * Robolectric tests for ResultCallable, whose overloaded constructors choose a signal source or
 * lookup from the argument's type. call() runs that source, and each test casts the result to the
 * signal class it expects. The flags and ServiceRegistry.instance state are shared across tests,
 * so steps that change them reset them afterwards.
 */
package ads.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;

import org.robolectric.RuntimeEnvironment;

import ads.internal.*;
import ads.markers.OverloadMarker;
import ads.services.ServiceRegistry;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.wf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultCallableTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigFlags flags = AdClientContext.instance.flags;

    /**
     * The unchecked cast lets each caller assign the result to its own type; a wrong type fails as
     * a ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(ResultCallable c) throws Exception {
        return (T) c.call();
    }

    @Test
    public void batteryConsentAndHardwareAcceleration() throws Exception {
        // Level 30 of scale 120 gives 30 / 120 = 0.25, and status 5 is reported as charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 30).putExtra("scale", 120).putExtra("status", 5));
        BatterySignal battery = call(new ResultCallable(new BatterySignalSource(app)));
        assertEquals(0.25, battery.level, 1e-9);
        assertTrue(battery.charging);

        app.getSharedPreferences("mobileads_consent", 0).edit().putString("consent_string", "cs").putString("fc_consent", "fc").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IABConsent_CMPPresent", true)
                .putString("IABConsent_ConsentString", "iab").commit();
        // With the three read flags off, both strings come back empty and the IAB bundle is null.
        // With the flags on, the stored values appear.
        for (boolean on : new boolean[] {false, true}) {
            flags.setValue(ConfigFlags.readConsentString, on);
            flags.setValue(ConfigFlags.readFcConsent, on);
            flags.setValue(ConfigFlags.readIabConsent, on);
            ConsentSignal consent = call(new ResultCallable(new SignalInput(app)));
            assertEquals(on ? "cs" : "", consent.consentString);
            assertEquals(on ? "fc" : "", consent.fcConsent);
            assertEquals(on, consent.iabConsent != null);
        }
        Bundle iab = ((ConsentSignal) call(new ResultCallable(new SignalInput(app)))).iabConsent;
        // Only IAB keys that were actually stored appear in the bundle: CMPPresent is present and
        // SubjectToGDPR is not.
        assertTrue(iab.getBoolean("IABConsent_CMPPresent") && !iab.containsKey("IABConsent_SubjectToGDPR"));

        flags.setValue(ConfigFlags.checkBannerHardwareAcceleration, true);
        flags.setValue(ConfigFlags.checkNativeHardwareAcceleration, true);
        View view = new View(app);
        // For a banner with a view, the result mirrors view.isHardwareAccelerated().
        assertEquals(view.isHardwareAccelerated(), hwa(view, "banner", app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // For a native ad with no view, the activity's window flag decides the result, here TRUE.
        assertEquals(Boolean.TRUE, hwa(null, "native", activity));
        // A native ad with a view and an application context gives null, and so does turning the
        // native check off.
        assertNull(hwa(view, "native", app));
        flags.setValue(ConfigFlags.checkNativeHardwareAcceleration, false);
        assertNull(hwa(null, "native", activity));
    }

    private Object hwa(View view, String format, Context context) throws Exception {
        return ((ValueSignal) call(new ResultCallable(new HardwareAccelerationSource(view, format, context)))).value;
    }

    @Test
    public void networkAndDeviceSignals() throws Exception {
        // With ACCESS_NETWORK_STATE denied, activeNetworkType is -2 and networkType is 0. Once
        // granted, it follows the active network's type, and with no active network it is -1.
        flags.setValue(ConfigFlags.suppressNetworkType, true);
        shadowOf(app).denyPermissions("android.permission.ACCESS_NETWORK_STATE");
        NetworkSignal denied = call(new ResultCallable(new NetworkSignalSource(app)));
        assertEquals(-2, denied.activeNetworkType);
        assertEquals(0, denied.networkType);
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService("connectivity");
        NetworkSignal active = call(new ResultCallable(new NetworkSignalSource(app)));
        assertEquals(cm.getActiveNetworkInfo().getType(), active.activeNetworkType);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, ((NetworkSignal) call(new ResultCallable(new NetworkSignalSource(app)))).activeNetworkType);

        // The OverloadMarker argument only selects the constructor that yields a DeviceSignal; the
        // SDK version passes through unchanged.
        DeviceSignal device = call(new ResultCallable(new SignalTaskParams(app, new SdkInfo("21.0")), new OverloadMarker()));
        assertEquals("21.0", device.sdkVersion);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("a", "x").commit();
        // The JSON array names the preference keys to copy: a stored key is copied and a missing
        // one is left out.
        flags.setValue(ConfigFlags.signalKeysJson, "[\"a\",\"c\"]");
        Bundle prefs = ((PreferenceSignal) call(new ResultCallable(new PreferenceSignalSource(app)))).bundle;
        assertEquals("x", prefs.getString("a"));
        assertFalse(prefs.containsKey("c"));
        // An unterminated array makes the whole result null rather than an empty bundle.
        flags.setValue(ConfigFlags.signalKeysJson, "[\"a\"");
        assertNull(call(new ResultCallable(new PreferenceSignalSource(app))));
    }

    @Test
    public void collectedSignals() throws Exception {
        // JSONObject.put throws a checked exception, hence the empty catch. The callback maps the
        // name to 1, giving {"k":1}; a null callback gives {}.
        assertEquals("{\"k\":1}", ((ValueSignal) call(new ResultCallable(
                new ExtraSignalSource((c, name, out) -> { try { out.put(name, 1); } catch (Exception e) { } }, app, "k")))).value.toString());
        assertEquals("{}", ((ValueSignal) call(new ResultCallable(new ExtraSignalSource(null, app, "k")))).value.toString());

        Bundle bundle = new Bundle();
        // The bundle comes back as the same instance that was passed in.
        assertSame(bundle, ((BundleSignal) call(new ResultCallable(new SignalInput(bundle), null))).bundle);

        SignalFuture a = new SignalFuture(), b = new SignalFuture();
        a.complete(new JSONObject().put("x", 1));
        // A future completed with null is left out, so only a's object appears in the array.
        b.complete(null);
        assertEquals("[{\"x\":1}]", ((StringSignal) call(new ResultCallable(Arrays.asList(a, b)))).json);
    }

    @Test
    public void lookupsAndClients() throws Exception {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://ads.test/", "id=7");
        // cookieUrl selects the URL whose cookies are read.
        flags.setValue(ConfigFlags.cookieUrl, "https://ads.test/");
        assertEquals("id=7", call(new ResultCallable(cookies)));

        wf cache = ServiceRegistry.instance.cacheClient;
        CacheableAd ad = new CacheableAd(new CacheKey("u"));
        cache.e = null;
        // With cache.e null the result is -2. With cache.e set and cache.c_4.connected true, the
        // result is the function's value: 1 + 41 = 42 for the one-character URL "u".
        assertEquals(-2L, (long) call(new ResultCallable(ad)));
        cache.e = key -> key.url.length() + 41;
        cache.c_4.connected = true;
        assertEquals(42L, (long) call(new ResultCallable(ad)));
        // Reset because cacheClient is shared through ServiceRegistry.instance.
        cache.e = null;

        i0_2 bridge = new i0_2();
        // The result is null while bridge.j holds nothing, the supplier's value once one is set,
        // and null again when the supplier throws.
        assertNull(call(new ResultCallable(bridge)));
        bridge.j.set(() -> "instance-1");
        assertEquals("instance-1", call(new ResultCallable(bridge)));
        bridge.j.set(() -> { throw new IllegalStateException(); });
        assertNull(call(new ResultCallable(bridge)));

        assertTrue(((SQLiteDatabase) call(new ResultCallable(new AdDatabaseHelper(app)))).isOpen());
        assertEquals("GLAS", ((LabeledClient) call(new ResultCallable((Context) app))).label);
        // The function is applied to the given context, here returning its package name.
        assertEquals(app.getPackageName(), call(new ResultCallable(new ContextTask(c -> c.getPackageName(), app))));
    }
}
