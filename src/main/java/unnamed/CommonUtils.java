/*
 * Small static helpers for collections and error messages.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CommonUtils {
    /** The error for an element that could not be delivered. */
    public static IllegalStateException nextAsError(Iterator iterator) {
        // Consumes one element. On an exhausted iterator, next throws NoSuchElementException
        // before any error is built.
        return new IllegalStateException("Undelivered event: " + iterator.next());
    }

    public static HashMap mapOf(Class key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static Map frozenCopy(Map map) {
        // The copy is taken first, so later changes to the argument do not show through the
        // read-only view.
        return Collections.unmodifiableMap(new HashMap(map));
    }
}
