// Stand-in for the ad SDK's Preference signal (play-services-ads, not served).
package ads.internal;

import android.os.Bundle;

public final class PreferenceSignal {

    public final Bundle bundle;
    public final int kind;

    public PreferenceSignal(Bundle bundle, int kind) {
        this.bundle = bundle;
        this.kind = kind;
    }
}
