package unnamed;

import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventEncoder implements ValueEncoder {
    public static final LogEventEncoder INSTANCE;
    public static final EncodedField windowKey;
    public static final EncodedField logSourceMetricsKey;
    public static final EncodedField globalMetricsKey;
    public static final EncodedField appNamespaceKey;

    static {
        // Field tags run from 1 to 4 in the same order that encode writes the fields. Keep each
        // tag paired with its name.
        INSTANCE = new LogEventEncoder();
        HashMap windowTags = CommonUtils.mapOf(Protobuf.class, new ProtobufAnnotation(1));
        windowKey = new EncodedField("window", CommonUtils.frozenCopy(windowTags));
        HashMap logSourceMetricsTags = CommonUtils.mapOf(Protobuf.class, new ProtobufAnnotation(2));
        logSourceMetricsKey = new EncodedField("logSourceMetrics", CommonUtils.frozenCopy(logSourceMetricsTags));
        HashMap globalMetricsTags = CommonUtils.mapOf(Protobuf.class, new ProtobufAnnotation(3));
        globalMetricsKey = new EncodedField("globalMetrics", CommonUtils.frozenCopy(globalMetricsTags));
        HashMap appNamespaceTags = CommonUtils.mapOf(Protobuf.class, new ProtobufAnnotation(4));
        appNamespaceKey = new EncodedField("appNamespace", CommonUtils.frozenCopy(appNamespaceTags));
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        MetricsPayload payload = (MetricsPayload) value;
        EncoderSink sink = (EncoderSink) target;
        // Fields are written in tag order, with window first and appNamespace last.
        sink.add(windowKey, payload.window);
        sink.add(logSourceMetricsKey, payload.logSourceMetrics);
        sink.add(globalMetricsKey, payload.globalMetrics);
        sink.add(appNamespaceKey, payload.appNamespace);
    }
}
