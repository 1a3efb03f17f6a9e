package unnamed;

import java.util.Collections;

/** A node of the tree; EMPTY is the node of a missing path. */
public interface NodeDefaults {
    Snapshot EMPTY = new Snapshot(null, Collections.emptyMap());
}
