package unnamed;

public abstract class Operation {
    public final int type;
    public final Source source;
    public final Path path;

    public Operation(int type, Source source, Path path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    // the same operation seen from the child named by scope
    public abstract Operation rebase(Scope scope);
}
