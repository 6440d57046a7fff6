// Stand-in for a Play Core asset-pack extraction internal: a task of an extraction session.
package common;

public class ExtractionTask {
    public final int sessionId;

    public ExtractionTask(int sessionId) {
        this.sessionId = sessionId;
    }
}
