package unnamed;

/** Barrier widget: f0 resolved type, g0 allows gone widgets, h0 margin in px. */
public final class x8 extends of {
    public int f0;
    public boolean g0;
    public int h0;
}
