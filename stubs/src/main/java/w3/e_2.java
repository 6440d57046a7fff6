// Stands in for DataTransport's uploader (shrunk name), whose event store is private there: the
// store keeps the pending events of each transport context.
package w3;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e_2 {
    public final EventStore c = new EventStore();

    public static class EventStore {
        public final Map<TransportContext, List<Object>> events = new HashMap<>();

        public Object g(TransportContext context) {
            List<Object> batch = events.get(context);
            return batch == null ? new ArrayList<>() : new ArrayList<>(batch);
        }
    }
}
