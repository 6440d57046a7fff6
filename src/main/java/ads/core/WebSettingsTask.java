/*
 * Callable with two jobs, chosen by the constructor. Mode 0 configures a WebSettings object:
 * database path under the context's database directory, database and DOM storage on, built-in zoom
 * with the on-screen controls hidden, and content access off. It then returns true. Mode 1 returns
 * AdSettings for the context from a weak-keyed per-context store. It seeds a fresh build from the
 * cached entry while that entry is within the TTL flag, and builds from scratch otherwise.
 */
package ads.core;

import android.content.Context;
import android.webkit.WebSettings;

import ads.internal.AdSettings;
import ads.internal.AdSettingsStore;
import ads.internal.CachedSettings;
import ads.internal.SettingsBuilder;
import ads.internal.SettingsFlags;
import ads.services.ServiceRegistry;

import java.util.WeakHashMap;
import java.util.concurrent.Callable;

public final class WebSettingsTask implements Callable {
    public final Context context;
    public final int mode;
    public final Object settings;

    public WebSettingsTask(Context context, WebSettings settings) {
        this.mode = 0;
        this.context = context;
        this.settings = settings;
    }

    public WebSettingsTask(AdSettingsStore store, Context context) {
        this.mode = 1;
        this.settings = store;
        this.context = context;
    }

    @Override
    public final Object call() {
        switch(this.mode) {
            case 0: {
                WebSettings settings = (WebSettings)this.settings;

                settings.setDatabasePath(this.context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
                settings.setDatabaseEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setDisplayZoomControls(false);
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setAllowContentAccess(false);
                return Boolean.TRUE;
            }
            default: {
                CachedSettings cache = (CachedSettings)((WeakHashMap)((AdSettingsStore)this.settings).entries).get(this.context);

                // Reuse the cached settings while they are still fresh
                AdSettings cachedSettings;
                // The entry is reused unless TTL plus timestamp is below now. With a TTL of 60000
                // and a timestamp of 1000, a reading of 61000 still reuses it, and 61001 rebuilds.
                if (cache != null && !(((Long) SettingsFlags.cacheTtlMillis.get()).longValue() + cache.timestamp
                        < ServiceRegistry.instance.clock.currentTimeMillis())) {
                    // The cached settings seed a new builder rather than being returned as they
                    // are.
                    cachedSettings = (new SettingsBuilder(this.context, cache.settings)).build();
                } else {
                    cachedSettings = (new SettingsBuilder(this.context)).build();
                }

                ((WeakHashMap)((AdSettingsStore)this.settings).entries).put(this.context, new CachedSettings(cachedSettings));
                // The store has just received a new CachedSettings for this context even when the
                // old one was reused. Its WeakHashMap keys let an entry disappear once the context
                // is no longer strongly held.
                return cachedSettings;
            }
        }
    }
}
