// Stand-in for the ad SDK's service registry singleton (play-services-ads, not served); its clock is
// the real com.google.android.gms.common.util.Clock of play-services-basement.
package ads.services;

import com.google.android.gms.ads.internal.util.h_2;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.ads.wf;

public final class ServiceRegistry {

    public static final ServiceRegistry instance = new ServiceRegistry();

    public final h_2 util = new h_2();

    public final wf cacheClient = new wf();

    public Clock clock = DefaultClock.getInstance();
}
