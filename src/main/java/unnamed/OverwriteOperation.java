package unnamed;

public final class OverwriteOperation extends Operation {
    public final Snapshot snapshot;

    public OverwriteOperation(Source source, Path path, Snapshot snapshot) {
        super(1, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public final Operation rebase(Scope scope) {
        Path filter = (Path) this.path;
        if (filter.isEmpty()) {
            return new OverwriteOperation((Source) this.source, Path.ROOT, this.snapshot.getChild(scope));
        }
        return new OverwriteOperation((Source) this.source, filter.popFront(), this.snapshot);
    }

    @Override
    public final String toString() {
        return String.format("Overwrite { path=%s, source=%s, snapshot=%s }", (Path) this.path, (Source) this.source, this.snapshot);
    }
}
