package unnamed;

import java.util.List;

public final class MetricsPayload {
    public Object window;
    public List logSourceMetrics;
    public Object globalMetrics;
    public String appNamespace;
}
