// Stand-in for a Play Core asset-pack extraction internal: the ChunkExtractionTask step.
package extraction;

import common.ExtractionTask;

public class ChunkExtractionTask extends ExtractionTask {
    public ChunkExtractionTask(int sessionId) {
        super(sessionId);
    }
}
