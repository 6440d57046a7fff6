/*
 * Static helpers. One decides whether to start a refresh of ad debug logging, based on the
 * developer-options setting. The rest are small generic checks and formatters for arrays, radix
 * values, character comparison and debug or error messages. The helpers are independent, except
 * that resetRange uses resetAt and toDebugString uses getHexAddress.
 */
package app.utils;

import android.content.Context;
import android.provider.Settings;

import ads.AdFuture;
import ads.FutureLogging;
import ads.internal.DebugLogState;
import ads.internal.SettingsFlags;
import kotlin.coroutines.Continuation;
import debugging.DebugSettingsLoader;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlin.ranges.IntRange;
import results.Outcome;

public class DebugUtils {
    /**
     * Acts only when the checkDeveloperSettings flag is on and the device's developer options
     * setting is nonzero. A failure reading the setting counts as disabled. A load starts only
     * while DebugLogState.enabled is false, and a failed load is logged, not thrown.
     */
    public static void updateDebugLogging(Context context) {
        boolean enabled = false;

        if ((Boolean) SettingsFlags.checkDeveloperSettings.get()) {
            try {
                enabled = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0;
            } catch (Exception e) {
                AdLog.warn("Fail to determine debug setting.", e);
            }
        }

        if (!enabled) return;
        boolean alreadyEnabled;
        // DebugLogState.enabled is read under its lock, and the lock is released before any load
        // starts.
        synchronized (DebugLogState.lock) {
            alreadyEnabled = DebugLogState.enabled;
        }
        if (!alreadyEnabled) {
            AdFuture future = new DebugSettingsLoader(context).load();
            AdLog.info("Updating ad debug logging enablement.");
            FutureLogging.logOnFailure(future, "AdDebugLogUpdater.updateEnablement");
        }
    }

    /**
     * The runtime type is Object[] whatever E is. A capacity of 0 gives an empty array.
     */
    public static final <E> E[] arrayOfUninitializedElements(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        return (E[]) new Object[capacity];
    }

    public static final int checkRadix(int radix) {
        // Accepts 2 through 36 inclusive and returns radix so the check can sit inside a call. For
        // example, 37 gives "radix 37 was not in valid range 2..36".
        if (2 > radix || 36 < radix) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
        return radix;
    }

    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) return true;
        if (!ignoreCase) return false;
        // Compares both upper and lower case, because some characters match under only one of the
        // two mappings.
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) return true;
        return Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String getHexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final boolean isWhitespace(char c) {
        // Also counts Unicode space characters such as the no-break space U+00A0, which
        // Character.isWhitespace rejects.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static final <E> void resetAt(E[] array, int index) {
        array[index] = null;
    }

    public static final <E> void resetRange(E[] array, int from, int to) {
        // Clears from inclusive to to exclusive; when from >= to, nothing is cleared.
        for (; from < to; from++) {
            resetAt(array, from);
        }
    }

    public static final String toDebugString(Continuation<?> continuation) {
        String text;
        // A DispatchedContinuation uses its own toString. Any other continuation gets "text@hex",
        // or "ClassName@hex" if its toString throws.
        if (continuation instanceof DispatchedContinuation) {
            text = continuation.toString();
        } else {
            Object result;
            try {
                result = continuation + "@" + getHexAddress(continuation);
            } catch (Throwable e) {
                result = Results.failure(e);
            }
            // Falls back to the class name when toString() fails
            text = (String) (Outcome.exceptionOrNull(result) != null
                    ? continuation.getClass().getName() + "@" + getHexAddress(continuation) : result);
        }
        return text;
    }

    public static void checkEntryNotNull(Object key, Object value) {
        // The key is checked first, so when both are null the key is reported. The 24 is the
        // length of "null key in entry: null=", and the 26 is the length of "null value in entry:
        // " (21) plus "=null" (5).
        if (key == null) {
            String valueText = String.valueOf(value);
            throw new NullPointerException(StringConcat.concat(valueText.length() + 24, "null key in entry: null=", valueText));
        }
        if (value == null) {
            String keyText = String.valueOf(key);
            throw new NullPointerException(StringJoin.join(keyText.length() + 26, "null value in entry: ", keyText, "=null"));
        }
    }
}
