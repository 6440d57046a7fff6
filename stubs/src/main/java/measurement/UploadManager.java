// Stand-in for app-measurement's upload manager and its components.
package measurement;

import java.util.List;

public class UploadManager {
    public final MeasurementHost host;
    public final Object serviceHandle;
    public final int componentCount = 5;
    public List<Runnable> pendingRunnables;
    public UploadStore store;
    public UploadSession session;
    public UploadFormatter formatter;
    public UploadFilter filter;
    public UploadConfigLoader configLoader;
    public UploadNetwork network;
    public int initializedCount;
    public boolean initialized;
    public int batchDepth;
    public boolean uploadsResumed;

    public UploadManager(MeasurementHost host, Object serviceHandle) {
        this.host = host;
        this.serviceHandle = serviceHandle;
    }

    public void startBatch() {
        batchDepth++;
    }

    public void endBatch() {
        batchDepth--;
    }

    public void assertInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadManager is not initialized");
        }
    }

    public UploadStore getStore() {
        return store;
    }

    public void resumeUploads() {
        uploadsResumed = true;
    }
}
