/*
 * Lazy, synchronized wrapper around another ValueSupplier.
 */
package unnamed;

/** Asks its delegate once and keeps the value. */
public final class CachedSupplier implements ValueSupplier {
    public ValueSupplier delegate;
    public Object value;

    public CachedSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized Object get() {
        // delegate doubles as the not-yet-loaded flag, so a null result still counts as loaded.
        if (this.delegate != null) {
            this.value = this.delegate.get();
            this.delegate = null;
        }
        return this.value;
    }
}
