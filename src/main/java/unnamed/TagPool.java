package unnamed;

/** Shared by the accessibility tag helpers; the first AccessibilityTagHelper() makes it. */
public final class TagPool {
    public static TagPool instance;
    public final int kind;

    public TagPool(int kind) {
        this.kind = kind;
    }
}
