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
     * pair is swapped: secondaryValue goes to primary and primaryValue goes to secondary.
     */
    public final void update(int primaryValue, int secondaryValue) {
        this.pendingPrimary = primaryValue;
        this.pendingSecondary = secondaryValue;
        this.hasPending = true;
        // Integer.MIN_VALUE marks a value that is not set
        if (this.useSecondaryFirst) {
            if (secondaryValue != Integer.MIN_VALUE) {
                this.primary = secondaryValue;
            }
            if (primaryValue != Integer.MIN_VALUE) {
                this.secondary = primaryValue;
                return;
            }
            return;
        }
        if (primaryValue != Integer.MIN_VALUE) {
            this.primary = primaryValue;
        }
        if (secondaryValue != Integer.MIN_VALUE) {
            this.secondary = secondaryValue;
        }
    }
}
