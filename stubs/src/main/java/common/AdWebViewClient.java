// Stand-in for a play-services-ads internal: the ad web view's client.
package common;

import com.google.android.gms.internal.ads.w0_2;

public class AdWebViewClient extends w0_2 {
}
