package unnamed;

import java.util.Arrays;

/** An encoded event payload: the encoding's name and the bytes. */
public final class km {
    public final String encoding;
    public final byte[] bytes;

    public km(String encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof km && this.encoding.equals(((km) o).encoding) && Arrays.equals(this.bytes, ((km) o).bytes);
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
