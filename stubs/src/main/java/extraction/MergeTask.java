// Stand-in for a Play Core asset-pack extraction internal: the MergeTask step.
package extraction;

import common.ExtractionTask;

public class MergeTask extends ExtractionTask {
    public MergeTask(int sessionId) {
        super(sessionId);
    }
}
