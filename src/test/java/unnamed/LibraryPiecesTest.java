/*
 * Robolectric tests for smaller pieces of the app. They cover the event and log-request value
 * types, protobuf field tags, a job service, a queued executor and thread factory, and the cases
 * of DispatchRunnable, chosen by int codes 7, 10, 12, 13 and 14 with argument types that vary per
 * case. Further tests cover the notification-delegate task, database overwrite operations, a
 * size-capped input stream, view tag and barrier helpers, saved state and value helpers, and
 * SearchView tasks. Most tests build an object, drive it once or twice, and compare one list of
 * observed fields with one list of expected values, so a single assertEquals checks many values.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.*;
import android.os.Process;
import android.view.*;
import androidx.constraintlayout.core.widgets.Barrier;
import androidx.appcompat.widget.SearchView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventInternalAndLogRequest() {
        HashMap meta = new HashMap(Map.of("n", "7", "s", "x"));
        EncodedPayload payload = new EncodedPayload("proto", new byte[] {1});
        // same is built from a fresh payload and a copied metadata map, so equality and hashCode
        // must compare contents, payload bytes included.
        EventInternal e = new EventInternal("t", 3, payload, 10, 5, meta), same = new EventInternal("t", 3, new EncodedPayload("proto", new byte[] {1}), 10, 5, new HashMap(meta));
        assertEquals(List.of(same, same.hashCode()), List.of(e, e.hashCode()));
        // The string "7" is read as int 7, and missing keys fall back to 0 and to the empty
        // string.
        assertEquals(List.of(7, 0, "x", ""), List.of(e.getMetadataInt("n"), e.getMetadataInt("m"), e.getMetadataString("s"), e.getMetadataString("m")));
        EventInternalBuilder b = e.toEventBuilder();
        // The builder exposes the times as long, hence 10L and 5L.
        assertEquals(List.of("t", 3, payload, 10L, 5L, meta), List.of(b.transportName, b.code, b.encodedPayload, b.eventMillis, b.uptimeMillis, b.autoMetadata));
        // Changing the builder's map must leave e's metadata unchanged, so toEventBuilder must not
        // share the map.
        b.autoMetadata.put("s", "y");
        assertEquals("x", e.getMetadataString("s"));
        // A null transportName or a null payload makes toEventBuilder return null, and each
        // failure logs one message under the EventInternal tag, in that order.
        assertNull(new EventInternal(null, 3, payload, 10, 5, meta).toEventBuilder());
        assertNull(new EventInternal("t", 3, null, 10, 5, meta).toEventBuilder());
        assertEquals(List.of("Null transportName", "Null encodedPayload"), ShadowLog.getLogsForTag("EventInternal").stream().map(log -> log.msg).toList());
        ClientDetails c = new ClientDetails(4, null);
        LogRequest r = new LogRequest(1, 2, c, null, null, new ArrayList()), sameRequest = new LogRequest(1, 2, new ClientDetails(4, null), null, null, new ArrayList());
        LogRequest named = new LogRequest(1, 2, c, 9, "src", new ArrayList());
        assertEquals(List.of(sameRequest, sameRequest.hashCode()), List.of(r, r.hashCode()));
        // Requests that differ only in the fourth and fifth arguments must be unequal in both
        // directions.
        assertFalse(r.equals(named) || named.equals(r));
    }

    @Test
    public void protobufTags() throws Exception {
        MetricsPayload p = new MetricsPayload();
        p.window = "w"; p.logSourceMetrics = List.of(); p.globalMetrics = "g"; p.appNamespace = "ns";
        List seen = new ArrayList();
        // The sink records each field's name, value and Protobuf tag in the order encode visits
        // them.
        LogEventEncoder.INSTANCE.encode(p, (EncoderSink) (f, v) -> seen.addAll(List.of(f.name, v, ((Protobuf) f.properties.get(Protobuf.class)).tag())));
        assertEquals(List.of("window", "w", 1, "logSourceMetrics", List.of(), 2, "globalMetrics", "g", 3, "appNamespace", "ns", 4), seen);
        Protobuf one = new ProtobufAnnotation(1);
        ProtobufAnnotation a = new ProtobufAnnotation(1);
        // ProtobufAnnotation equals any Protobuf with the same tag and has the same hashCode; a
        // different tag or a non-annotation compares unequal.
        assertTrue(a.equals(one) && a.hashCode() == one.hashCode());
        assertFalse(new ProtobufAnnotation(2).equals(one) || a.equals("x"));
    }

    @Test
    public void jobInfoSchedulerServiceFinishesJob() {
        JobInfoSchedulerService s = Robolectric.buildService(JobInfoSchedulerService.class).create().get();
        // onStartJob returns true at once; the job is only finished after the main looper runs the
        // posted task, and it must not ask to be rescheduled.
        assertTrue(s.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(s).getIsJobFinished());
        assertFalse(shadowOf(s).getIsRescheduleNeeded());
    }

    @Test
    public void queuedExecutorAndThreadSettings() throws Exception {
        ArrayDeque<Runnable> handed = new ArrayDeque<>();
        // handed collects each runnable that QueuedExecutor passes to its underlying executor.
        QueuedExecutor executor = new QueuedExecutor(handed::add);
        List log = new ArrayList();
        executor.execute(() -> log.add("a"));
        executor.execute(() -> { throw new IllegalStateException(); });
        executor.execute(() -> log.add("c"));
        while (!handed.isEmpty()) {
            // Only one task is handed over at a time, and the next is handed over after the
            // current one has run, even when it throws, so c still runs after the failure.
            assertEquals(1, handed.size());
            try { handed.poll().run(); } catch (IllegalStateException e) { log.add("failed"); }
        }
        assertEquals(List.of("a", "failed", "c"), log);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().build();
        // The factory must set the background priority and the StrictMode thread policy inside the
        // new thread itself, which is why both are read from within it.
        Thread t = new ThreadSettings(Process.THREAD_PRIORITY_BACKGROUND, policy).newThread(() -> {
            log.add(Process.getThreadPriority(Process.myTid()));
            log.add(StrictMode.getThreadPolicy().toString());
        });
        t.start();
        t.join(10_000);
        // Entries 3 and 4 follow a, failed and c in the log.
        assertEquals(List.of(Process.THREAD_PRIORITY_BACKGROUND, policy.toString()), log.subList(3, 5));
    }

    /**
     * Runs case 7, which calls c and completes f through a CallableCompleter.
     */
    static TrackedFuture run7(TrackedFuture f, Callable c) {
        new DispatchRunnable(c, 7, new CallableCompleter(f)).run();
        return f;
    }

    /**
     * Runs the given case with first as its argument and returns the task the callback recorded.
     */
    static PendingTask complete(Object first, int kind) {
        CompletionCallback c = new CompletionCallback();
        new DispatchRunnable(first, kind, c).run();
        return c.task;
    }

    @Test
    public void completionCases7And10And12() {
        IOException x = new IOException();
        TrackedFuture f = run7(new TrackedFuture(), () -> "v"), failed = run7(new TrackedFuture(), () -> { throw x; });
        // After f has completed with v, later values and failures are ignored.
        run7(f, () -> "w");
        run7(f, () -> { throw x; });
        assertEquals("v", f.value);
        // A thrown exception is kept wrapped in FutureState.Failure, and a null result becomes the
        // NULL_RESULT marker.
        assertSame(x, ((FutureState.Failure) failed.value).cause);
        assertSame(FutureState.NULL_RESULT, run7(new TrackedFuture(), () -> null).value);
        // Case 10 completes with the messaging token, or with an IOException when the token is
        // null; case 12 does the same with a BlockingSource's value or exception.
        assertEquals("tok", complete(new FirebaseMessaging("tok"), 10).result);
        assertTrue(complete(new FirebaseMessaging(null), 10).exception instanceof IOException);
        assertEquals(42, complete((BlockingSource) () -> 42, 12).result);
        assertSame(x, complete((BlockingSource) () -> { throw x; }, 12).exception);
    }

    /**
     * Sets the calling uid, runs the task, checks that the callback completed, and returns the
     * delegate the NotificationManager holds afterwards.
     */
    String delegate(int uid, boolean enabled) {
        ShadowBinder.setCallingUid(uid);
        CompletionCallback c = new CompletionCallback();
        new NotificationDelegateTask(app, enabled, c).run();
        assertTrue(c.task.done);
        return app.getSystemService(NotificationManager.class).getNotificationDelegate();
    }

    @Test
    public void notificationDelegateOnlyForOwnUid() {
        int own = app.getApplicationInfo().uid;
        // Own uid with enabled set installs the delegate. A foreign uid leaves it in place even
        // when disabling, and only the own uid with false clears it.
        assertEquals("com.google.android.gms", delegate(own, true));
        assertEquals("com.google.android.gms", delegate(own + 1, false));
        assertNull(delegate(own, false));
    }

    @Test
    public void overwriteRebaseAndTypedOperation() {
        Snapshot child = new Snapshot("c", Map.of()), snap = new Snapshot(null, Map.of(new Scope("k"), child));
        Operation root = new OverwriteOperation(Source.USER, Path.ROOT, snap), deep = new OverwriteOperation(Source.SERVER, new Path("a/b"), snap);
        // Rebasing a root overwrite on child k keeps path / and takes k's child snapshot.
        assertEquals("Overwrite { path=/, source=USER, snapshot=" + child + " }", root.rebase(new Scope("k")).toString());
        // Rebasing a/b on a drops the first segment, which gives /b, and keeps the whole snapshot.
        assertEquals("Overwrite { path=/b, source=SERVER, snapshot=" + snap + " }", deep.rebase(new Scope("a")).toString());
        List got = new ArrayList();
        TypedOperation op = new TypedOperation() {
            public void applyOperation(Scope scope, Snapshot snapshot) { got.addAll(List.of(scope, snapshot)); }
        };
        // invoke passes its scope and snapshot unchanged to applyOperation.
        op.invoke(Scope.METADATA, NodeDefaults.EMPTY);
        assertEquals(List.of(Scope.METADATA, NodeDefaults.EMPTY), got);
    }

    @Test
    public void limitedInputStream() throws IOException {
        int cap = 1048577;
        byte[] data = new byte[cap + 10];
        data[cap - 2] = 7;
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(data));
        // The stream yields at most cap bytes of the longer source; after that, read gives -1 and
        // available gives 0.
        assertEquals(List.of(cap, -1, 0), List.of(in.readAllBytes().length, in.read(), in.available()));
        in = new LimitedInputStream(new ByteArrayInputStream(data));
        // reset before any mark throws IOException.
        assertThrows(IOException.class, in::reset);
        in.skip(cap - 2);
        in.mark(10);
        // With 2 bytes left under the cap, skip(100) skips only 2, and read then reports the end.
        assertEquals(List.of(2L, -1), List.of(in.skip(100), in.read()));
        in.reset();
        // reset goes back to the mark, whose next byte is data[cap - 2], set to 7.
        assertEquals(7, in.read());
    }

    @Test
    public void accessibilityTagHelper() {
        View v = new View(app);
        List platform = new ArrayList();
        AccessibilityTagHelper h = new AccessibilityTagHelper() {
            public Object getTagValue(View view) { return null; }
            public void setTagValueView(View view, Object value) { platform.add(value); }
            public boolean isChanged(Object was, Object now) { return !Objects.equals(was, now); }
        };
        int key = com.ibeacon.simulator.R.id.device_id;
        h.sdkVersion = Build.VERSION.SDK_INT; h.tagKey = key; h.payload = String.class;
        // At the device's own SDK level, the value goes to setTagValueView and not to the view
        // tag.
        h.setTaggedValue(v, "a");
        assertNull(v.getTag(key));
        // Above the device level, the value is kept as a view tag. Setting the unchanged "b"
        // installs no delegate, while the change to "c" writes the tag and wraps the accessibility
        // delegate.
        h.sdkVersion++;
        v.setTag(key, "b");
        h.setTaggedValue(v, "b");
        assertNull(v.getAccessibilityDelegate());
        h.setTaggedValue(v, "c");
        assertEquals("c", v.getTag(key));
        assertTrue(v.getAccessibilityDelegate() instanceof AccessibilityDelegateWrapper);
        assertEquals(List.of("a"), platform);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void barrierView() {
        BarrierView b = new BarrierView(app);
        Barrier w = new Barrier();
        // type, resolved right-to-left, resolved left-to-right
        for (int[] c : new int[][] {{5, 1, 0}, {6, 0, 1}, {2, 2, 2}}) {
            b.setType(c[0]);
            b.resolveRtl(w, true);
            assertEquals(c[1], w.getBarrierType());
            b.resolveRtl(w, false);
            assertEquals(c[2], w.getBarrierType());
        }
        b.setDpMargin(5);
        // At hdpi, 5 dp times 1.5 gives 7.5 px, and the margin is expected as 8.
        assertEquals(8, b.getMargin());
    }

    @Test
    public void savedStateAndValueHelpers() {
        BottomSheetBehavior sheet = new BottomSheetBehavior();
        sheet.state = 3; sheet.peekHeight = 120; sheet.fitToContents = true; sheet.skipCollapsed = true;
        Parcel p = Parcel.obtain();
        new BottomSheetSavedState(sheet).writeToParcel(p, 0);
        p.setDataPosition(0);
        BottomSheetSavedState s = BottomSheetSavedState.CREATOR.createFromParcel(p);
        // hideable comes back false because the sheet never set it, and the super state is
        // EMPTY_STATE.
        assertEquals(List.of(3, 120, true, false, true, AbsSavedState.EMPTY_STATE), List.of(s.state, s.peekHeight, s.fitToContents, s.hideable, s.skipCollapsed, s.getSuperState()));
        ValuePair v = new ValuePair();
        v.update(1, 2);
        v.useSecondaryFirst = true;
        v.update(Integer.MIN_VALUE, 3);
        // After update(1, 2), the swapped update with Integer.MIN_VALUE and 3 leaves primary 3,
        // keeps secondary 2, and marks MIN_VALUE as pending.
        assertEquals(List.of(3, 2, Integer.MIN_VALUE, true), List.of(v.primary, v.secondary, v.pendingPrimary, v.hasPending));
        Configuration c = new Configuration();
        LocaleList list = LocaleList.forLanguageTags("ko-KR,en-US");
        LocaleConfigHelper.setLocales(c, new LocaleHolder(list));
        // The locale list must round-trip through the Configuration, order included.
        assertEquals(list, LocaleConfigHelper.getLocales(c));
        // Ease-out quint at 0.5 gives 1 - 0.5^5 = 0.96875, compared with zero tolerance.
        assertEquals(0.96875f, new EaseOutQuintInterpolator(0).getInterpolation(0.5f), 0f);
    }

    @Test
    public void searchViewTaskAndTypeface() {
        List calls = new ArrayList();
        SearchView view = new SearchView(app) {
            public void updateFocusedState() { calls.add("s"); }
        };
        EventCallback cb = new EventCallback();
        cb.source = "src";
        view.mSuggestionsAdapter = cb;
        // Case 0 calls updateFocusedState and leaves the EventCallback's source alone.
        new SearchViewTask(view, 0).run();
        assertEquals(List.of("s", "src"), List.of(calls.get(0), cb.source));
        // Case 1 clears an EventCallback's source to null, but with a plain Callback lambda it
        // adds nothing, so calls still holds only "s".
        new SearchViewTask(view, 1).run();
        view.mSuggestionsAdapter = source -> calls.add(source);
        new SearchViewTask(view, 1).run();
        assertEquals(Arrays.asList(List.of("s"), null), Arrays.asList(calls, cb.source));
        // Case 14 hands the typeface to the Listener.
        new DispatchRunnable((Listener) calls::add, 14, Typeface.DEFAULT_BOLD).run();
        assertEquals(List.of("s", Typeface.DEFAULT_BOLD), calls);
    }
}
