/*
 * Single Callable that runs one of seventeen small jobs, each picked by the type code that its
 * constructor fixes. Most of them read device, battery, network, consent, preference or app state
 * and wrap it in a signal object. Each constructor stores its argument as the untyped payload.
 * call() switches on the code, casts the payload back to the matching type and returns the result
 * as Object. Many cases read feature flags from AdClientContext.instance.flags or helpers from
 * ServiceRegistry.instance when call() runs, so those singletons must already be set up.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;

import app.utils.AdLog;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.wf;

import ads.errors.ServiceUnavailableException;
import ads.internal.AdClientContext;
import ads.internal.AdDatabaseHelper;
import ads.internal.AdRequestParams;
import ads.internal.AppMeasurementProxy;
import ads.internal.BatterySignal;
import ads.internal.BatterySignalSource;
import ads.internal.BundleSignal;
import ads.internal.CacheKey;
import ads.internal.CacheService;
import ads.internal.CacheableAd;
import ads.internal.ConfigFlag;
import ads.internal.ConfigFlags;
import ads.internal.ConsentSignal;
import ads.internal.ContextFactory;
import ads.internal.ContextTask;
import ads.internal.DeviceSignal;
import ads.internal.ExtraSignalSource;
import ads.internal.HardwareAccelerationSource;
import ads.internal.LabeledClient;
import ads.internal.NetworkSignal;
import ads.internal.NetworkSignalSource;
import ads.internal.PreferenceSignal;
import ads.internal.PreferenceSignalSource;
import ads.internal.RequestInfo;
import ads.internal.RequestSignal;
import ads.internal.SdkInfo;
import ads.internal.SignalCollector;
import ads.internal.SignalFuture;
import ads.internal.SignalInput;
import ads.internal.SignalTaskParams;
import ads.internal.StringSignal;
import ads.internal.ValueSignal;
import ads.markers.OverloadMarker;
import ads.platform.ApiLevel;
import ads.services.ServiceRegistry;
import ads.wrappers.AppWrapper;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallable implements Callable {

    /**
     * Its real type is fixed by type, and call() casts it back without checking, so the value must
     * be the one the matching constructor accepted.
     */
    public final Object payload;
    /**
     * Picks the branch in call(); each value from 0 to 16 is set by exactly one constructor, and
     * 16 is handled by the default branch.
     */
    public final int type;

    public ResultCallable(Context payload) {
        this.type = 15;
        this.payload = payload;
    }

    public ResultCallable(Uri payload) {
        this.type = 0;
        this.payload = payload;
    }

    public ResultCallable(CookieManager payload) {
        this.type = 3;
        this.payload = payload;
    }

    public ResultCallable(com.google.android.gms.internal.ads.i0_2 payload) {
        this.type = 1;
        this.payload = payload;
    }

    public ResultCallable(CacheableAd payload) {
        this.type = 2;
        this.payload = payload;
    }

    public ResultCallable(ContextTask payload) {
        this.type = 16;
        this.payload = payload;
    }

    public ResultCallable(AdDatabaseHelper payload) {
        this.type = 4;
        this.payload = payload;
    }

    public ResultCallable(ExtraSignalSource payload) {
        this.type = 14;
        this.payload = payload;
    }

    public ResultCallable(SignalTaskParams payload) {
        this.type = 5;
        this.payload = payload;
    }

    /**
     * Takes the same payload type as the type-5 constructor; the marker argument only selects this
     * overload, which gives type 11 instead of 5.
     */
    public ResultCallable(SignalTaskParams payload, OverloadMarker marker) {
        this.type = 11;
        this.payload = payload;
    }

    public ResultCallable(BatterySignalSource payload) {
        this.type = 6;
        this.payload = payload;
    }

    public ResultCallable(SignalInput payload) {
        this.type = 7;
        this.payload = payload;
    }

    /**
     * Takes the same payload type as the type-7 constructor; the marker only selects this
     * overload, which gives type 9 instead of 7.
     */
    public ResultCallable(SignalInput payload, OverloadMarker marker) {
        this.type = 9;
        this.payload = payload;
    }

    public ResultCallable(PreferenceSignalSource payload) {
        this.type = 12;
        this.payload = payload;
    }

    public ResultCallable(HardwareAccelerationSource payload) {
        this.type = 8;
        this.payload = payload;
    }

    public ResultCallable(NetworkSignalSource payload) {
        this.type = 13;
        this.payload = payload;
    }

    public ResultCallable(List payload) {
        this.type = 10;
        this.payload = payload;
    }

    @Override
    public final Object call()
            throws PackageManager.NameNotFoundException, IOException, InterruptedException, ExecutionException,
            ServiceUnavailableException {

        // An exception from the chosen branch, such as InterruptedException or ExecutionException
        // from the future waits in case 10, reaches whoever runs this callable.
        switch (this.type) {

            case 0:
                // Returns whatever the static h_2.C gives for the URI.
                return com.google.android.gms.ads.internal.util.h_2.C((Uri) this.payload);
            case 1: {
                final com.google.android.gms.internal.ads.i0_2 adapter = (com.google.android.gms.internal.ads.i0_2) this.payload;

                // The proxy in adapter.j is checked and used while holding that same object as the
                // lock. A null proxy gives null. An exception from getAppInstanceId is passed to
                // adapter.l with the method name and false, and also gives null.
                synchronized (adapter.j) {
                    if ((AppMeasurementProxy) adapter.j.get() != null) {
                        try {
                            return adapter.j.get().getAppInstanceId();
                        } catch (Exception e) {
                            adapter.l("getAppInstanceId", false);
                            return null;
                        }
                    }
                }

                return null;
            }
            case 2: {
                CacheableAd callback = (CacheableAd) this.payload;
                Objects.requireNonNull(callback);

                wf wf = ServiceRegistry.instance.cacheClient;
                CacheKey key = callback.cacheKey;
                long size;

                // Runs under the wf.b lock. It returns the long from queryCacheEntry for the ad's
                // cache key, boxed as a Long. It returns -2 when there is no service object, when
                // wf.c_4.w() is false, or when the remote call throws RemoteException.
                synchronized (wf.b) {
                    CacheService service = wf.e;
                    if (service == null || !wf.c_4.w()) {
                        size = -2L;
                    } else {
                        try {
                            size = wf.e.queryCacheEntry(key);
                        } catch (RemoteException e) {
                            AdLog.warn("Unable to call into cache service.", e);
                            size = -2L;
                        }
                    }
                }

                return Long.valueOf(size);
            }
            case 3: {
                String res = "";

                CookieManager manager = (CookieManager) this.payload;
                // A null CookieManager gives an empty string. Otherwise the result is the cookie
                // string for the URL held in the cookieUrl flag, which CookieManager returns as
                // null when it has no cookies for that URL.
                if (manager == null) {
                    return res;
                }

                ConfigFlag<String> key = ConfigFlags.cookieUrl;
                return manager.getCookie(AdClientContext.instance.flags.getValue(key));
            }

            case 4: {
                AdDatabaseHelper handler = (AdDatabaseHelper) this.payload;
                return handler.getWritableDatabase();
            }

            case 5: {

                SignalTaskParams adapter = (SignalTaskParams) this.payload;

                // The source must be AdRequestParams and the config must be SdkInfo, or the casts
                // throw ClassCastException; their request info and SDK info are wrapped into a
                // RequestSignal.
                RequestInfo appInfo = ((AdRequestParams) adapter.source).requestInfo;
                SdkInfo adInfo = (SdkInfo) adapter.config;

                return new RequestSignal(appInfo, adInfo);
            }
            case 6: {

                BatterySignalSource provider = (BatterySignalSource) this.payload;
                Objects.requireNonNull(provider);

                IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                // Registering a null receiver for the sticky battery broadcast only returns its
                // last intent and subscribes nothing.
                Intent batteryIntent = provider.context.registerReceiver(null, filter);

                boolean isPlugged = false;
                // With no intent, the signal reports -1.0 and not plugged.
                double batteryPct = -1.0D;
                if (batteryIntent != null) {
                    int status = batteryIntent.getIntExtra("status", -1);
                    double level = (double) batteryIntent.getIntExtra("level", -1);
                    double scale = (double) batteryIntent.getIntExtra("scale", -1);
                    // Gives a fraction, not a percent: level 45 over scale 100 gives 0.45. Missing
                    // extras default to -1, so both missing gives -1/-1 = 1.0, and a missing scale
                    // alone gives a negative value, for example -45.0.
                    batteryPct = level / scale;
                    // Only status values 2 and 5 count as plugged; every other status, including
                    // the -1 default, counts as not plugged.
                    isPlugged = status == 2 || status == 5;
                }

                return new BatterySignal(batteryPct, isPlugged);
            }
            // Builds a consent signal from three sources, each gated by its own flag. The
            // consent_string and fc_consent values come from the mobileads_consent preferences
            // file, and selected IAB keys come from the default shared preferences. A disabled
            // flag gives an empty string for either of the first two and a null bundle for the
            // third.
            case 7: {

                SignalInput adapter = (SignalInput) this.payload;
                Objects.requireNonNull(adapter);

                com.google.android.gms.ads.internal.util.h_2 callback = ServiceRegistry.instance.util;
                Context context = (Context) adapter.value;
                ConfigFlag<Boolean> flag = ConfigFlags.readConsentString;
                Boolean enabled = AdClientContext.instance.flags.getValue(flag);
                String empty = "";

                String consentString = !enabled ? empty :
                        context.getSharedPreferences("mobileads_consent", 0).getString("consent_string", empty);

                flag = ConfigFlags.readFcConsent;
                enabled = AdClientContext.instance.flags.getValue(flag);
                String fcConsent = "";
                if (enabled) {
                    fcConsent = ((Context) adapter.value).getSharedPreferences("mobileads_consent", 0).getString("fc_consent", fcConsent);
                }

                callback = ServiceRegistry.instance.util;
                context = (Context) adapter.value;
                flag = ConfigFlags.readIabConsent;
                enabled = AdClientContext.instance.flags.getValue(flag);

                Bundle bundle;
                if (!enabled) {
                    bundle = null;
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    bundle = new Bundle();
                    String[] keys = new String[] {
                            "IABConsent_SubjectToGDPR",
                            "IABConsent_ConsentString",
                            "IABConsent_ParsedPurposeConsents",
                            "IABConsent_ParsedVendorConsents"};

                    // Only keys that are present are copied, so the bundle may be empty but never
                    // holds defaults for absent keys. The CMP-present key is copied as a boolean
                    // and the four others as strings.
                    if (prefs.contains("IABConsent_CMPPresent")) {
                        bundle.putBoolean("IABConsent_CMPPresent", prefs.getBoolean("IABConsent_CMPPresent", false));
                    }

                    for (int i = 0; i < 4; i++) {
                        String key = keys[i];
                        if (prefs.contains(key)) {
                            bundle.putString(key, prefs.getString(key, null));
                        }
                    }
                }

                return new ConsentSignal(consentString, fcConsent, bundle, null);
            }
            case 8: {
                // Reports whether rendering is hardware accelerated, as true, false or unknown
                // (null), wrapped in a ValueSignal.
                HardwareAccelerationSource adapter = (HardwareAccelerationSource) this.payload;
                Objects.requireNonNull(adapter);

                ConfigFlag<Boolean> flag = ConfigFlags.checkBannerHardwareAcceleration;
                Boolean enabled = AdClientContext.instance.flags.getValue(flag);
                Boolean accelerated = null;

                ValueSignal res;
                // The banner path needs its flag on, a non-null view and a format containing
                // "banner" as a substring; the view then answers directly.
                if (enabled && adapter.view != null && adapter.format.contains("banner")) {
                    enabled = adapter.view.isHardwareAccelerated();
                    res = new ValueSignal(enabled);
                    return res;
                }

                flag = ConfigFlags.checkNativeHardwareAcceleration;
                enabled = AdClientContext.instance.flags.getValue(flag);

                // The native path needs its flag on and a format containing "native"; a context
                // that is not an Activity leaves the answer null.
                if (enabled && adapter.format.contains("native")) {
                    Context context = adapter.context;
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Window window = activity.getWindow();
                        // The 16777216 mask set in the window attributes decides true at once;
                        // otherwise the declared activity flags are checked.
                        if (window != null && (window.getAttributes().flags & 16777216) != 0) {
                            accelerated = Boolean.TRUE;
                        } else {
                            try {
                                ActivityInfo info = activity.getPackageManager()
                                        .getActivityInfo(activity.getComponentName(), 0);
                                // The 512 mask in the activity's declared flags decides true or
                                // false; a NameNotFoundException leaves the answer unknown.
                                accelerated = (info.flags & 512) == 0 ? Boolean.FALSE : Boolean.TRUE;
                            } catch (PackageManager.NameNotFoundException e) {
                                accelerated = null;
                            }
                        }
                    }

                    res = new ValueSignal(accelerated);
                    return res;
                }

                // Reached when neither path applies, so the signal holds null.
                res = new ValueSignal(accelerated);
                return res;
            }
            case 9: {
                Bundle bundle = (Bundle) ((SignalInput) this.payload).value;
                // Wraps the bundle held in the SignalInput's value, with the fixed second argument
                // 0.
                return new BundleSignal(bundle, 0);
            }
            case 10: {
                List futureList = (List) this.payload;
                JSONArray pubSigArray = new JSONArray();

                // Blocks on each future in list order. get() is called twice per future, and a
                // completed Future returns the same value both times. Null results are dropped and
                // non-null JSON objects are added to the array.
                for (Object futureObj : futureList) {
                    Future future = (SignalFuture) futureObj;

                    if ((JSONObject) future.get() != null) {
                        pubSigArray.put(future.get());
                    }
                }

                // An empty array gives null. Otherwise the JSON text is wrapped with the value 1:
                // futures yielding {a}, null and {b} produce a two-element array string.
                if (pubSigArray.length() != 0) {
                    String pubSigString = pubSigArray.toString();
                    return new StringSignal(pubSigString, 1);
                }

                return null;
            }
            case 11: {
                SignalTaskParams adapter = (SignalTaskParams) this.payload;
                // The source must be a Context and the config an SdkInfo. Each argument of the
                // DeviceSignal below is read from them, from h_2.m, or from isSystemUid.
                boolean isAdvertisingTrackingEnabled = AppWrapper.of((Context) adapter.source).isEnabled();

                com.google.android.gms.ads.internal.util.h_2 callback = ServiceRegistry.instance.util;
                boolean isAdPlayer = com.google.android.gms.ads.internal.util.h_2.m((Context) adapter.source);
                String sdkVersion = ((SdkInfo) adapter.config).versionString;

                boolean isSystemUid = WebViewCompat.isSystemUid();

                callback = ServiceRegistry.instance.util;
                int targetSdk = 0;
                // The target SDK stays 0 when the context has no ApplicationInfo.
                ApplicationInfo appInfo = ((Context) adapter.source).getApplicationInfo();

                if (appInfo != null) {
                    targetSdk = appInfo.targetSdkVersion;
                }

                Context context = (Context) adapter.source;
                String moduleId = "com.google.android.gms.ads.dynamite";

                // Both the remote and the local version of the same ads dynamite module are
                // reported.
                int buildVersion = DynamiteModule.getRemoteVersion(context, moduleId);
                int hasBuildVersionUpdate = DynamiteModule.getLocalVersion(context, moduleId);

                return new DeviceSignal(isAdvertisingTrackingEnabled, isAdPlayer,
                        sdkVersion, isSystemUid, targetSdk, buildVersion, hasBuildVersionUpdate);
            }
            case 12: {
                PreferenceSignalSource adapter = (PreferenceSignalSource) this.payload;
                Objects.requireNonNull(adapter);

                ConfigFlag<String> flag = ConfigFlags.signalKeysJson;
                String testDevices = AdClientContext.instance.flags.getValue(flag);
                // TextUtils.isEmpty also covers a null flag value, which gives null, as does text
                // that is not a valid JSON array, after the parse error is logged.
                if (!TextUtils.isEmpty(testDevices)) {
                    JSONArray array;
                    try {
                        array = new JSONArray(testDevices);
                    } catch (JSONException parseException) {
                        AdLog.error("JSON parsing error", parseException);
                        return null;
                    }

                    // The parsed key array and the context are handed to readPreferences, and its
                    // bundle is wrapped with the fixed value 2.
                    Bundle bundle = PreferenceSignalSource.readPreferences(adapter.context, array);
                    return new PreferenceSignal(bundle, 2);
                } else {
                    return null;
                }
            }
            case 13: {
                NetworkSignalSource collector = (NetworkSignalSource) this.payload;

                TelephonyManager tm = (TelephonyManager) collector.context.getSystemService("phone");
                String carrier = tm.getNetworkOperator();

                // On newer API levels with suppressNetworkType on, the network type is reported as
                // 0 and the TelephonyManager is not asked for it.
                int networkType = ApiLevel.isNewApi() && AdClientContext.instance.flags.getValue(ConfigFlags.suppressNetworkType)
                        ? 0 : tm.getNetworkType();
                int phoneType = tm.getPhoneType();

                boolean isMetered = false;
                // These defaults survive when the h_2.G check fails: -2 for the active type, -1
                // for the detailed state, and not metered.
                int obfuscatedNetworkState = -2;
                int detailedState = -1;

                com.google.android.gms.ads.internal.util.h_2 util = ServiceRegistry.instance.util;
                if (com.google.android.gms.ads.internal.util.h_2.G(collector.context, "android.permission.ACCESS_NETWORK_STATE")) {
                    ConnectivityManager connectivity = (ConnectivityManager) collector.context.getSystemService("connectivity");

                    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                    // With no active network, the type becomes -1 and the detailed state keeps -1;
                    // otherwise the state is the ordinal of the DetailedState enum.
                    if (activeNetwork != null) {
                        obfuscatedNetworkState = activeNetwork.getType();
                        detailedState = activeNetwork.getDetailedState().ordinal();
                    } else {
                        obfuscatedNetworkState = -1;
                    }

                    isMetered = connectivity.isActiveNetworkMetered();
                }

                return new NetworkSignal(carrier, obfuscatedNetworkState, networkType, phoneType, isMetered, detailedState);
            }
            case 14: {
                ExtraSignalSource adapter = (ExtraSignalSource) this.payload;
                Objects.requireNonNull(adapter);

                JSONObject extraSignalsJson = new JSONObject();
                SignalCollector signalCollector = (SignalCollector) adapter.collector;
                // A null collector is allowed and leaves the JSON object empty; otherwise the
                // collector fills it using the context and name.
                if (signalCollector != null ) {
                    signalCollector.collect((Context) adapter.context, (String) adapter.name, extraSignalsJson);
                }
                return new ValueSignal(extraSignalsJson);
            }
            case 15: {
                // Creates a LabeledClient for the context with a fixed label.
                LabeledClient client = new LabeledClient((Context) this.payload, "GLAS");
                return client;
            }
            default: {
                // Reached only by type 16: the task's factory creates an object for the task's
                // context.
                ContextTask task = (ContextTask) this.payload;
                return ((ContextFactory) task.factory).create((Context) task.context);
            }
        }
    }
}
