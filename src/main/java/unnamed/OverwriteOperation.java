package unnamed;

public final class OverwriteOperation extends Operation {
    public final Snapshot snapshot;

    public OverwriteOperation(Source source, Path path, Snapshot snapshot) {
        super(1, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public final Operation rebase(Scope scope) {
        if (this.path.isEmpty()) {
            return new OverwriteOperation(this.source, Path.ROOT, this.snapshot.getChild(scope));
        }
        return new OverwriteOperation(this.source, this.path.popFront(), this.snapshot);
    }

    @Override
    public final String toString() {
        return String.format("Overwrite { path=%s, source=%s, snapshot=%s }", this.path, this.source, this.snapshot);
    }
}
