package unnamed;

public final class ValuePair {
    public int primary;
    public int secondary;
    public int pendingPrimary;
    public int pendingSecondary;
    public boolean hasPending;
    public int spanStart;
    public int spanEnd;
    public boolean useSecondaryFirst;

    /**
     * Records the pair as pending, then applies each value that is set. With useSecondaryFirst the
     * pair is swapped: i2 goes to primary and i goes to secondary.
     */
    public final void update(int i, int i2) {
        this.pendingPrimary = i;
        this.pendingSecondary = i2;
        this.hasPending = true;
        // Integer.MIN_VALUE marks a value that is not set
        if (this.useSecondaryFirst) {
            if (i2 != Integer.MIN_VALUE) {
                this.primary = i2;
            }
            if (i != Integer.MIN_VALUE) {
                this.secondary = i;
                return;
            }
            return;
        }
        if (i != Integer.MIN_VALUE) {
            this.primary = i;
        }
        if (i2 != Integer.MIN_VALUE) {
            this.secondary = i2;
        }
    }
}
