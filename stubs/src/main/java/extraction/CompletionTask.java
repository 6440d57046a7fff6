// Stand-in for a Play Core asset-pack extraction internal: the CompletionTask step.
package extraction;

import common.ExtractionTask;

public class CompletionTask extends ExtractionTask {
    public CompletionTask(int sessionId) {
        super(sessionId);
    }
}
