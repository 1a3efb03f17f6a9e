package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    @k70(tag = 1) int f1;
    @k70(tag = 2) int f2;
    @k70(tag = 3) int f3;
    @k70(tag = 4) int f4;

    static k70 tag(int n) throws Exception {
        return TransportTest.class.getDeclaredField("f" + n).getAnnotation(k70.class);
    }

    @Test
    public void eventInternal() {
        HashMap meta = new HashMap(Map.of("n", "7", "s", "x"));
        km payload = new km("proto", new byte[] {1});
        EventInternal e = new EventInternal("t", 3, payload, 10, 5, meta), same = new EventInternal("t", 3, new km("proto", new byte[] {1}), 10, 5, new HashMap(meta));
        assertEquals(List.of(same, same.hashCode()), List.of(e, e.hashCode()));
        assertNotEquals(e, new EventInternal("t", null, payload, 10, 5, meta));
        assertEquals(List.of(7, 0, "x", ""), List.of(e.getMetadataInt("n"), e.getMetadataInt("m"), e.getMetadataString("s"), e.getMetadataString("m")));
        ug0 b = e.toEventBuilder();
        assertEquals(List.of("t", 3, payload, 10L, 5L, meta), List.of(b.c, b.d, b.e, b.f, b.g, b.h));
        b.h.put("s", "y");
        assertEquals("x", e.getMetadataString("s"));
        assertNull(new EventInternal(null, 3, payload, 10, 5, meta).toEventBuilder());
        assertNull(new EventInternal("t", 3, null, 10, 5, meta).toEventBuilder());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventInternal");
        assertEquals(List.of("Null transportName", "Null encodedPayload"), List.of(logs.get(0).msg, logs.get(1).msg));
    }

    @Test
    public void logRequestEqualityIsNullSafe() {
        ClientDetails c = new ClientDetails(4, null);
        LogRequest r = new LogRequest(1, 2, c, null, null, new ArrayList()), same = new LogRequest(1, 2, new ClientDetails(4, null), null, null, new ArrayList());
        LogRequest named = new LogRequest(1, 2, c, 9, "src", new ArrayList());
        assertEquals(List.of(same, same.hashCode()), List.of(r, r.hashCode()));
        assertFalse(r.equals(named) || named.equals(r));
        assertEquals(named, new LogRequest(1, 2, c, 9, "src", new ArrayList()));
    }

    @Test
    public void logEventEncoderTagOrder() throws Exception {
        MetricsPayload p = new MetricsPayload();
        p.window = "w"; p.logSourceMetrics = List.of(); p.globalMetrics = "g"; p.appNamespace = "ns";
        List seen = new ArrayList();
        LogEventEncoder.INSTANCE.encode(p, (EncoderSink) (f, v) -> seen.addAll(List.of(f.name, v, f.properties.get(k70.class))));
        assertEquals(List.of("window", "w", tag(1), "logSourceMetrics", List.of(), tag(2), "globalMetrics", "g", tag(3), "appNamespace", "ns", tag(4)), seen);
    }

    @Test
    public void protobufAnnotationEqualsK70() throws Exception {
        ProtobufAnnotation a = new ProtobufAnnotation(1);
        assertTrue(a.equals(tag(1)) && tag(1).equals(a));
        assertEquals(tag(1).hashCode(), a.hashCode());
        assertFalse(a.equals(tag(2)) || a.equals("x"));
    }

    @Test
    public void jobInfoSchedulerServiceFinishesItsJob() {
        JobInfoSchedulerService s = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        assertTrue(s.onStartJob(null));
        assertFalse(shadowOf(s).getIsJobFinished());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(s).getIsJobFinished());
        assertFalse(shadowOf(s).getIsRescheduleNeeded());
    }
}
