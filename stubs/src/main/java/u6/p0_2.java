// Stands in for Play Core's asset-pack session store (shrunk name; Play Core is not served): the
// sessions by id.
package u6;

import java.util.HashMap;
import java.util.Map;

public class p0_2 {
    public final Map<Integer, m0_2> e = new HashMap<>();
}
