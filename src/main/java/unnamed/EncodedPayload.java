package unnamed;

import java.util.Arrays;

/**
 * An encoded event payload (the transport runtime's EncodedPayload): the encoding's name and the
 * bytes.
 */
public final class EncodedPayload {
    public final String encoding;
    public final byte[] bytes;

    public EncodedPayload(String encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EncodedPayload && this.encoding.equals(((EncodedPayload) o).encoding) && Arrays.equals(this.bytes, ((EncodedPayload) o).bytes);
    }

    @Override
    public int hashCode() {
        return ((this.encoding.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return "EncodedPayload{encoding=" + this.encoding + ", bytes=" + this.bytes.length + "}";
    }
}
