package unnamed;

/**
 * Equal to any k70 with the same tag and the DEFAULT encoding, since this class always reports
 * DEFAULT as its encoding.
 */
public final class ProtobufAnnotation implements k70 {
    public final int tagValue;

    public ProtobufAnnotation(int tagValue) {
        this.tagValue = tagValue;
    }

    @Override
    public final Class annotationType() {
        return k70.class;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof k70)) {
                return false;
            }
            k70 other = (k70) o;
            return this.tagValue == other.tag() && j70.DEFAULT.equals(other.intEncoding());
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Tag and encoding hashes are each XORed with a fixed constant and then summed; for
        // example, tag 1 contributes 1 ^ 0xde0d66 = 0xde0d67.
        return (this.tagValue ^ 0xde0d66) + (j70.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final j70 intEncoding() {
        return j70.DEFAULT;
    }

    @Override
    public final int tag() {
        return this.tagValue;
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tagValue + "intEncoding=" + j70.DEFAULT + ")";
    }
}
