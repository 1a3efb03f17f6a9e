package unnamed;

import java.util.ArrayList;

public final class LogRequest extends LogRequestBase {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientDetails clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final ArrayList logEvents;

    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientDetails clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal. Otherwise every field is compared, with null-safe checks
        // for logSource and logSourceName.
        if (obj != this) {
            if (obj instanceof LogRequestBase) {
                LogRequest other = (LogRequest) ((LogRequestBase) obj);
                // clientInfo and logEvents are compared by calling equals on this object's values,
                // so both must be non-null.
                if (this.requestTimeMs == other.requestTimeMs && this.requestUptimeMs == other.requestUptimeMs && this.clientInfo.equals(other.clientInfo)) {
                    Integer otherSource = other.logSource;
                    Integer ownSource = this.logSource;
                    if (ownSource == null ? otherSource == null : ownSource.equals(otherSource)) {
                        String otherSourceName = other.logSourceName;
                        String ownSourceName = this.logSourceName;
                        if (ownSourceName == null ? otherSourceName == null : ownSourceName.equals(otherSourceName)) {
                            if (this.logEvents.equals(other.logEvents) && QualityTier.DEFAULT.equals(QualityTier.DEFAULT)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed in with the multiply-by-1000003-and-xor scheme. Each long is folded
        // to an int by xoring its high and low 32 bits. QualityTier.DEFAULT is a constant, so it
        // never tells two requests apart.
        long timeMs = this.requestTimeMs;
        long uptimeMs = this.requestUptimeMs;
        int hashCode = ((((((int) (timeMs ^ (timeMs >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((uptimeMs >>> 32) ^ uptimeMs))) * 1000003) ^ this.clientInfo.hashCode();
        Integer source = this.logSource;
        int hashCode2 = (source == null ? 0 : source.hashCode()) ^ (hashCode * 1000003);
        String sourceName = this.logSourceName;
        return (((((hashCode2 * 1000003) ^ (sourceName != null ? sourceName.hashCode() : 0)) * 1000003) ^ this.logEvents.hashCode()) * 1000003) ^ QualityTier.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + QualityTier.DEFAULT + "}";
    }
}
