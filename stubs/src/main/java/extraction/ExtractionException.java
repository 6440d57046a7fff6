// Stand-in for a Play Core asset-pack extraction internal: a failure, with its session (or -1).
package extraction;

public class ExtractionException extends Exception {
    public final int sessionId;

    public ExtractionException(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
