package unnamed;

import java.util.Map;

public final class Snapshot implements NodeDefaults {
    public final Object value;
    public final Map<Scope, Snapshot> children;

    public Snapshot(Object value, Map<Scope, Snapshot> children) {
        this.value = value;
        this.children = children;
    }

    public Snapshot getChild(Scope scope) {
        Snapshot child = children.get(scope);
        return child != null ? child : EMPTY;
    }
}
