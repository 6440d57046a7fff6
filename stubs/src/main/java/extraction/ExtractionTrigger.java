// Stand-in for a Play Core asset-pack extraction internal: runs the extractor on state updates.
package extraction;

public class ExtractionTrigger {
    public final LockedStore store;
    public final ExtractorLoop extractor;

    public ExtractionTrigger(LockedStore store, ExtractorLoop extractor) {
        this.store = store;
        this.extractor = extractor;
    }
}
