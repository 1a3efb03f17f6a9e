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
                LogRequest other = (LogRequest) obj;
                // clientInfo and logEvents are compared by calling equals on this object's values,
                // so both must be non-null.
                if (this.requestTimeMs == other.requestTimeMs && this.requestUptimeMs == other.requestUptimeMs && this.clientInfo.equals(other.clientInfo)) {
                    if (this.logSource == null ? other.logSource == null : this.logSource.equals(other.logSource)) {
                        if (this.logSourceName == null ? other.logSourceName == null : this.logSourceName.equals(other.logSourceName)) {
                            if (this.logEvents.equals(other.logEvents)) {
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
        int hashCode = ((((((int) (this.requestTimeMs ^ (this.requestTimeMs >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((this.requestUptimeMs >>> 32) ^ this.requestUptimeMs))) * 1000003) ^ this.clientInfo.hashCode();
        hashCode = (this.logSource == null ? 0 : this.logSource.hashCode()) ^ (hashCode * 1000003);
        return (((((hashCode * 1000003) ^ (this.logSourceName != null ? this.logSourceName.hashCode() : 0)) * 1000003) ^ this.logEvents.hashCode()) * 1000003) ^ QualityTier.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + QualityTier.DEFAULT + "}";
    }
}
