// Stand-in for a play-services-ads internal: a mediation adapter.
package common;

import java.util.List;

public interface AdapterInstance {
    void initialize(AdapterInitCallback callback, List<AdapterConfig> configs);
}
