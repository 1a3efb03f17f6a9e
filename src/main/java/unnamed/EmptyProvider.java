package unnamed;

import java.util.Collections;

/** Kind 0: the provider of an empty set. */
public final class EmptyProvider implements ValueProvider {
    public final int kind;

    public EmptyProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return Collections.EMPTY_SET;
    }
}
