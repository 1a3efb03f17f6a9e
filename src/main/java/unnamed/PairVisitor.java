package unnamed;

public abstract class PairVisitor {
    public abstract void invoke(Object first, Object second);
}
