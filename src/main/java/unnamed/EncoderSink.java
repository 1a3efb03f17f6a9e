package unnamed;

import java.io.IOException;

public interface EncoderSink {
    void add(EncodedField field, Object value) throws IOException;
}
