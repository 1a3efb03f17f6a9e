package unnamed;

import java.util.Collection;

/** Events queued before the components were ready; null once taken. */
public final class PendingEvents {
    public Collection queued;
}
