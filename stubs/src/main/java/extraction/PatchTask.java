// Stand-in for a Play Core asset-pack extraction internal: the PatchTask step.
package extraction;

import common.ExtractionTask;

public class PatchTask extends ExtractionTask {
    public PatchTask(int sessionId) {
        super(sessionId);
    }
}
