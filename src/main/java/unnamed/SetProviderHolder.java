package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Collects the values of several providers; the first get() asks each pending provider once. */
public final class SetProviderHolder implements ValueProvider {
    public volatile Set values;
    public Set pendingProviders;

    @Override
    public Object get() {
        synchronized (this) {
            if (this.values == null) {
                this.values = Collections.newSetFromMap(new ConcurrentHashMap());
                for (Object provider : this.pendingProviders) {
                    this.values.add(((ValueProvider) provider).get());
                }
                this.pendingProviders = null;
            }
        }
        return Collections.unmodifiableSet(this.values);
    }
}
