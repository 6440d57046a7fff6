// Stand-in for the ad SDK's preference signal source (play-services-ads, not served).
package ads.internal;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONArray;

public final class PreferenceSignalSource {

    public final Context context;

    public PreferenceSignalSource(Context context) {
        this.context = context;
    }

    /** The default preferences named in keys that are set, each under its own key. */
    public static Bundle readPreferences(Context context, JSONArray keys) {
        Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        Bundle bundle = new Bundle();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            Object value = prefs.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            }
        }
        return bundle;
    }
}
