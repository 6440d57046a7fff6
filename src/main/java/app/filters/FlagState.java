package app.filters;

public final class FlagState {
    public int value;
    public boolean enabled;

    /**
     * The first argument is never stored. value comes from i1.
     */
    public FlagState(int i, int i1, boolean z, int i3) {
        // Bit 4 of the mask means the flag was left at its default (true)
        this(i, i1, (i3 & 4) != 0 || z);
    }

    public FlagState(int i, int i1, boolean z) {
        this.value = i1;
        this.enabled = z;
    }
}
