package unnamed;

public abstract class TypedOperation extends PairVisitor {
    @Override
    public final void invoke(Object scope, Object snapshot) {
        // Casts the untyped pair to Scope and Snapshot; other types throw ClassCastException.
        applyOperation((Scope) scope, (Snapshot) snapshot);
    }

    public abstract void applyOperation(Scope scope, Snapshot snapshot);
}
