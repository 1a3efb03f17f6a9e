/*
 * Plain holder for a raw, unsynchronized list of queued tasks.
 */
package unnamed;

import java.util.ArrayList;

public final class ActivityHost {
    /** Attach work queued by DispatchRunnable kind 3. */
    public final ArrayList tasks = new ArrayList();
}
