// Stand-in for a play-services-ads internal: receives player errors.
package common;

import java.io.IOException;

public interface PlayerErrorHandler {
    void report(String event, IOException e);
}
