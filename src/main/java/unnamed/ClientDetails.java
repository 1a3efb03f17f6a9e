/*
 * Immutable pair of a client type and Android client info; equality, hashing and printing all use
 * both fields.
 */
package unnamed;

import java.util.Objects;

public final class ClientDetails {
    public final Integer clientType;
    public final Object androidClientInfo;

    public ClientDetails(Integer clientType, Object androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two nulls as equal, so instances whose fields are both null
        // compare equal.
        return o instanceof ClientDetails && Objects.equals(this.clientType, ((ClientDetails) o).clientType) && Objects.equals(this.androidClientInfo, ((ClientDetails) o).androidClientInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.clientType, this.androidClientInfo);
    }

    @Override
    public String toString() {
        return "ClientInfo{clientType=" + this.clientType + ", androidClientInfo=" + this.androidClientInfo + "}";
    }
}
