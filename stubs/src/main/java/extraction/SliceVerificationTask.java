// Stand-in for a Play Core asset-pack extraction internal: the SliceVerificationTask step.
package extraction;

import common.ExtractionTask;

public class SliceVerificationTask extends ExtractionTask {
    public SliceVerificationTask(int sessionId) {
        super(sessionId);
    }
}
