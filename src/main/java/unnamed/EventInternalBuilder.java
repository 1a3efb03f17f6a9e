package unnamed;

import java.util.Map;

/** Event builder (the transport runtime's EventInternal.Builder). */
public final class EventInternalBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload encodedPayload;
    public long eventMillis;
    public long uptimeMillis;
    public Map autoMetadata;
}
