/*
 * Wraps a Class so it can be used as a lookup key.
 */
package unnamed;

/** Names the interface a component is looked up by. */
public final class ComponentKey {
    public final Class type;

    public ComponentKey(Class type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash depend on the Class alone, so two keys for the same interface are
        // interchangeable in maps.
        return o instanceof ComponentKey && this.type.equals(((ComponentKey) o).type);
    }

    @Override
    public int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public String toString() {
        return this.type.getName();
    }
}
