package unnamed;

import java.util.Map;

/** Event builder: c transportName, d code, e encodedPayload, f eventMillis, g uptimeMillis, h metadata. */
public final class ug0 {
    public String c;
    public Integer d;
    public km e;
    public long f;
    public long g;
    public Map h;
}
