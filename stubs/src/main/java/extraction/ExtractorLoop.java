// Stand-in for a Play Core asset-pack extraction internal: the extractor loop's queue and processors.
package extraction;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import app.task.LevelLogger;
import common.ExtractionTask;

public class ExtractorLoop {
    public static final LevelLogger logger = new LevelLogger("ExtractorLooper");

    public final AtomicBoolean looping = new AtomicBoolean(false);
    public final TaskQueue taskQueue = new TaskQueue();
    public final Supplier<LockedStore> sessionStore;
    /** Tasks processed, in order; the processors below hand each one here. */
    public final List<ExtractionTask> processed = new ArrayList<>();
    /** Session id to the failure that stopped it. */
    public final Map<Integer, Exception> failures = new HashMap<>();
    public Processor<ChunkExtractionTask> chunkExtractor = processed::add;
    public Processor<SliceVerificationTask> sliceVerifier = processed::add;
    public Processor<MergeTask> merger = processed::add;
    public Processor<PatchTask> patcher = processed::add;
    public Processor<CompletionTask> finalizer = processed::add;

    public ExtractorLoop(LockedStore store) {
        this.sessionStore = () -> store;
    }

    public void onTaskFailed(int sessionId, Exception e) {
        failures.put(sessionId, e);
    }

    public interface Processor<T extends ExtractionTask> {
        void process(T task);
    }

    public static class TaskQueue {
        /** Each entry is the next task, or the ExtractionException met while reading it. */
        public final Deque<Object> entries = new ArrayDeque<>();

        public synchronized ExtractionTask nextTask() throws ExtractionException {
            Object next = entries.poll();
            if (next instanceof ExtractionException) {
                throw (ExtractionException) next;
            }
            return (ExtractionTask) next;
        }
    }
}
