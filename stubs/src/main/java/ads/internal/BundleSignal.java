// Stand-in for the ad SDK's Bundle signal (play-services-ads, not served).
package ads.internal;

import android.os.Bundle;

public final class BundleSignal {

    public final Bundle bundle;
    public final int kind;

    public BundleSignal(Bundle bundle, int kind) {
        this.bundle = bundle;
        this.kind = kind;
    }
}
