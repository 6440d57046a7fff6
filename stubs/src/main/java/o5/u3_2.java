// Stands in for the app-measurement network callback (shrunk name; play-services-measurement is not served).
package o5;

import java.util.List;
import java.util.Map;

public interface u3_2 {
    void a(String appId, int status, Throwable error, byte[] response, Map<String, List<String>> headers);
}
