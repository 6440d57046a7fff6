// Stand-in for a play-services-ads internal: one ad format's server config for an adapter.
package common;

import android.os.Bundle;

public class AdapterConfig {
    public final String format;
    public final Bundle data;

    public AdapterConfig(String format, Bundle data) {
        this.format = format;
        this.data = data;
    }
}
