// Stand-in for the ad SDK's consent signal (play-services-ads, not served).
package ads.internal;

import android.os.Bundle;

public final class ConsentSignal {

    public final String consentString;
    public final String fcConsent;
    public final Bundle iabConsent;
    public final String extra;

    public ConsentSignal(String consentString, String fcConsent, Bundle iabConsent, String extra) {
        this.consentString = consentString;
        this.fcConsent = fcConsent;
        this.iabConsent = iabConsent;
        this.extra = extra;
    }
}
