/*
 * Supplies a runtime instance of the Protobuf annotation for a given field tag, with the integer
 * encoding fixed at DEFAULT. It follows the annotation contract for type, equals, hashCode and
 * toString, so it can stand in where a declared annotation is expected.
 */
package unnamed;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Equal to any Protobuf with the same tag and the DEFAULT encoding, since this class always reports
 * DEFAULT as its encoding.
 */
public final class ProtobufAnnotation implements Protobuf {
    public final int tagValue;

    public ProtobufAnnotation(int tagValue) {
        this.tagValue = tagValue;
    }

    @Override
    public final Class annotationType() {
        return Protobuf.class;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof Protobuf)) {
                return false;
            }
            Protobuf other = (Protobuf) o;
            // Compares member by member, so it can also equal a compiler-made Protobuf annotation.
            return this.tagValue == other.tag() && Protobuf.IntEncoding.DEFAULT.equals(other.intEncoding());
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds one mixed term per member; instances with the same tag always produce the same
        // hash.
        return (this.tagValue ^ 0xde0d66) + (Protobuf.IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final Protobuf.IntEncoding intEncoding() {
        return Protobuf.IntEncoding.DEFAULT;
    }

    @Override
    public final int tag() {
        return this.tagValue;
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tagValue + "intEncoding=" + Protobuf.IntEncoding.DEFAULT + ")";
    }
}
