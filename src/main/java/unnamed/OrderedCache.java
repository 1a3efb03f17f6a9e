package unnamed;

import java.util.LinkedHashMap;

public final class OrderedCache extends CacheBase {
    /**
     * LinkedHashMap keeps entries in insertion order for iteration.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
}
