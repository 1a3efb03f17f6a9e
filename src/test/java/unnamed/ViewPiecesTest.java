package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.*;
import android.view.AbsSavedState;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {
    static final int CAP = 1048577, KEY = com.ibeacon.simulator.R.id.device_id, SDK = Build.VERSION.SDK_INT;
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void overwriteRebase() {
        Snapshot child = new Snapshot("c", Map.of()), snap = new Snapshot(null, Map.of(new Scope("k"), child));
        Operation root = new OverwriteOperation(Source.USER, Path.ROOT, snap).rebase(new Scope("k"));
        assertEquals("Overwrite { path=/, source=USER, snapshot=" + child + " }", root.toString());
        assertSame(NodeDefaults.EMPTY, ((OverwriteOperation) root.rebase(new Scope("x"))).snapshot);
        Operation deep = new OverwriteOperation(Source.SERVER, new Path("a/b"), snap).rebase(new Scope("a"));
        assertEquals("Overwrite { path=/b, source=SERVER, snapshot=" + snap + " }", deep.toString());
    }

    @Test
    public void typedOperationCastsItsPair() {
        List got = new ArrayList();
        TypedOperation op = new TypedOperation() {
            public void applyOperation(Scope scope, Snapshot snapshot) { got.addAll(List.of(scope, snapshot)); }
        };
        op.invoke(Scope.METADATA, NodeDefaults.EMPTY);
        assertEquals(List.of(Scope.METADATA, NodeDefaults.EMPTY), got);
        assertThrows(ClassCastException.class, () -> op.invoke("k", NodeDefaults.EMPTY));
    }

    @Test
    public void limitedInputStreamCapMarkResetSkip() throws IOException {
        byte[] data = new byte[CAP + 10];
        data[CAP - 2] = 7;
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(data));
        int n = 0, r;
        while ((r = in.read(data, n, data.length - n)) > 0) n += r;
        assertEquals(List.of(CAP, -1, 0), List.of(n, in.read(), in.available()));
        in = new LimitedInputStream(new ByteArrayInputStream(data));
        assertThrows(IOException.class, in::reset);
        in.skip(CAP - 2);
        in.mark(10);
        assertEquals(List.of(2L, -1), List.of(in.skip(100), in.read()));
        in.reset();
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
        h.sdkVersion = SDK; h.tagKey = KEY; h.payload = String.class;
        h.setTaggedValue(v, "a");
        assertEquals(Arrays.asList("a", null, null), Arrays.asList(platform.get(0), v.getTag(KEY), v.getAccessibilityDelegate()));
        h.sdkVersion = SDK + 1;
        View.AccessibilityDelegate plain = new View.AccessibilityDelegate();
        v.setTag(KEY, "b");
        v.setAccessibilityDelegate(plain);
        h.setTaggedValue(v, "b");
        assertSame(plain, v.getAccessibilityDelegate());
        h.setTaggedValue(v, "c");
        assertEquals(List.of("c", plain), List.of(v.getTag(KEY), ((AccessibilityDelegateWrapper) v.getAccessibilityDelegate()).wrapped.original));
        assertEquals(1, platform.size());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void barrierTypesByDirectionAndDpMargin() {
        BarrierView b = new BarrierView(app);
        x8 w = new x8();
        // type, resolved right-to-left, resolved left-to-right
        for (int[] c : new int[][] {{5, 1, 0}, {6, 0, 1}, {2, 2, 2}}) {
            b.setType(c[0]);
            b.f(w, true);
            assertEquals(c[1], w.f0);
            b.f(w, false);
            assertEquals(c[2], w.f0);
        }
        b.setDpMargin(5);
        assertEquals(8, b.getMargin());
    }

    @Test
    public void bottomSheetSavedStateThroughParcel() {
        BottomSheetBehavior sheet = new BottomSheetBehavior();
        sheet.L = 3; sheet.e = 120; sheet.b = true; sheet.J = true;
        Parcel p = Parcel.obtain();
        new BottomSheetSavedState(sheet).writeToParcel(p, 0);
        p.setDataPosition(0);
        BottomSheetSavedState s = BottomSheetSavedState.CREATOR.createFromParcel(p);
        assertEquals(List.of(3, 120, true, false, true, AbsSavedState.EMPTY_STATE), List.of(s.state, s.peekHeight, s.fitToContents, s.hideable, s.skipCollapsed, s.getSuperState()));
    }

    @Test
    public void valuePairUpdate() {
        ValuePair v = new ValuePair();
        v.update(1, 2);
        v.update(Integer.MIN_VALUE, 3);
        assertEquals(List.of(1, 3, Integer.MIN_VALUE, true), List.of(v.primary, v.secondary, v.pendingPrimary, v.hasPending));
        v.useSecondaryFirst = true;
        v.update(4, Integer.MIN_VALUE);
        assertEquals(List.of(1, 4), List.of(v.primary, v.secondary));
    }

    @Test
    public void localeConfigHelper() {
        Configuration c = new Configuration();
        LocaleList list = LocaleList.forLanguageTags("ko-KR,en-US");
        LocaleConfigHelper.setLocales(c, new LocaleHolder(list));
        assertEquals(list, LocaleConfigHelper.getLocales(c));
    }

    @Test
    public void searchViewTaskBothModes() {
        List calls = new ArrayList();
        SearchView view = new SearchView(app) {
            public void s() { calls.add("s"); }
        };
        EventCallback cb = new EventCallback();
        cb.source = "src";
        view.Q = cb;
        new SearchViewTask(view, 0).run();
        assertEquals(List.of("s", "src"), List.of(calls.get(0), cb.source));
        new SearchViewTask(view, 1).run();
        view.Q = source -> calls.add(source);
        new SearchViewTask(view, 1).run();
        assertEquals(Arrays.asList(List.of("s"), null), Arrays.asList(calls, cb.source));
    }

    @Test
    public void easeOutQuintCurve() {
        EaseOutQuintInterpolator i = new EaseOutQuintInterpolator(0);
        assertEquals(List.of(0f, 0.96875f, 1f), List.of(i.getInterpolation(0f), i.getInterpolation(0.5f), i.getInterpolation(1f)));
    }

    @Test
    public void dispatchDefaultKindAppliesTypeface() {
        List got = new ArrayList();
        new DispatchRunnable((Listener) got::add, 14, Typeface.DEFAULT_BOLD).run();
        assertEquals(List.of(Typeface.DEFAULT_BOLD), got);
    }
}
