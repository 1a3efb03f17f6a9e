package unnamed;

public abstract class Operation {
    public final int type;
    public final Object source;
    public final Object path;

    public Operation(int type, Object source, Object path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    // the same operation seen from the child named by scope
    public abstract Operation rebase(Scope scope);
}
