/*
 * Checks MainActivity and SettingsActivity from outside under Robolectric. It covers the main
 * layout's exact view order, types and labels, and CmdButton's haptic pulse before its listener.
 * It also covers the settings slider's display, save and broadcast. Finally, it checks how the
 * activities track started state, drop a queued click on stop, and release their context holder,
 * retained store and draw listener on destroy but not on recreate.
 */
package com.ibeacon.simulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String NO_IR = "받은 IR 신호가 없습니다";

    /**
     * setup drives create, start, resume and visible, so views are attached and clickable.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ShadowVibrator vibrator(MainActivity a) {
        return shadowOf(a.getSystemService(Vibrator.class));
    }

    @Test
    public void mainScreenHasExactlyItsViewsAndLabels() {
        MainActivity a = main();
        // The layout root is the content frame's first child; exactly nine children are expected
        // in this order.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        int[] ids = {R.id.status, R.id.device_id, R.id.device_id_button, R.id.remote_id, R.id.link_button,
                R.id.search_button, R.id.ir_search_button, R.id.ir_send_button, R.id.settings_button};
        Class<?>[] types = {TextView.class, EditText.class, CmdButton.class, EditText.class, CmdButton.class,
                CmdButton.class, CmdButton.class, CmdButton.class, CmdButton.class};
        String[] labels = {"대기 중", "기기 ID", "기기 ID 생성", "원격 ID", "원격 연결", "기기 검색", "IR 검색", "IR 전송", "설정"};
        assertEquals(ids.length, root.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            // getClass equality rejects subclasses; an EditText (itself a TextView) is labelled by
            // its hint, every other view by its text.
            TextView v = (TextView) root.getChildAt(i);
            assertEquals(ids[i], v.getId());
            assertEquals(types[i], v.getClass());
            assertEquals(labels[i], String.valueOf(v instanceof EditText ? v.getHint() : v.getText()));
        }
    }

    @Test
    public void cmdButtonVibratesOnceThenRunsItsListener() {
        MainActivity a = main();
        ShadowVibrator vib = vibrator(a);
        Button send = a.findViewById(R.id.ir_send_button);
        send.performClick();
        assertEquals(NO_IR, ShadowToast.getTextOfLatestToast());
        // One single-step pulse of 100 ms at full amplitude.
        assertEquals(100, vib.getMilliseconds());
        // Read by reflection because ShadowVibrator keeps the recorded segments in a static field.
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        assertEquals(1, segments.size());
        assertEquals(1f, ((StepSegment) segments.get(0)).getAmplitude(), 0f); // 255 of 255
        // After its 100 ms the pulse has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(vib.isVibrating());
        // the listener runs while the pulse has already started
        boolean[] vibrating = {false};
        send.setOnClickListener(v -> vibrating[0] = vib.isVibrating());
        send.performClick();
        assertTrue(vibrating[0]);
    }

    @Test
    public void cmdButtonWithoutVibratorStillRunsItsListener() {
        MainActivity a = main();
        // With no vibrator the pulse is skipped, but the click still reaches its listener and
        // shows the toast.
        vibrator(a).setHasVibrator(false);
        a.findViewById(R.id.ir_send_button).performClick();
        assertFalse(vibrator(a).isVibrating());
        assertEquals(NO_IR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowsSavedGainAndSavesAndAnnouncesRelease() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored gain of 25 hundredths shows as 0.250, with three decimals.
        app.getSharedPreferences("AppPrefs", 0).edit().putInt("engine_cross_g_x100", 25).commit();
        MainActivity a = main();
        a.findViewById(R.id.settings_button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertEquals("0.250", s.liveGView.getText().toString());
        SeekBar seek = s.findViewById(R.id.cross_g_seek);
        // setProgress fires no touch callback, so moving to 103 only updates the live label (to
        // 0.123). The save runs when onStopTrackingTouch is invoked by hand, and 0.123 is stored
        // as 12.
        seek.setProgress(103);
        assertEquals("0.123", s.liveGView.getText().toString());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // saved in hundredths
        assertEquals(12, app.getSharedPreferences("AppPrefs", 0).getInt("engine_cross_g_x100", -1));
        // The last broadcast must be SETTINGS_CHANGED, limited to this app's package.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("com.ibeacon.simulator.SETTINGS_CHANGED", changed.getAction());
        assertEquals(app.getPackageName(), changed.getPackage());
    }

    @Test
    public void lifecycleTracksStartStopAndDestroyReleases() {
        // Keeping the controller lets the test drive pause, stop, start and destroy itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertTrue(a.activityState.started);
        // a tap whose click is still queued is dropped by stop
        View send = a.findViewById(R.id.ir_send_button);
        long t = SystemClock.uptimeMillis();
        // ACTION_UP posts the click to the main looper instead of running it, so it is still
        // pending when pause and stop run.
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 0, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 0, 0));
        c.pause().stop();
        assertFalse(a.activityState.started);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means the queued click was dropped rather than delivered after stop.
        assertEquals(0, ShadowToast.shownToastCount());
        c.start();
        assertTrue(a.activityState.started);
        a.getRetainedStore().values.put("k", 1);
        // Captured before destroy so the later draw reaches the observer in use while the activity
        // lived.
        ViewTreeObserver observer = a.getWindow().getDecorView().getViewTreeObserver();
        // A real destroy clears the context holder and empties the retained store, and a later
        // draw no longer marks drawListener drawn.
        c.stop().destroy();
        assertNull(a.contextHolder.context);
        assertTrue(a.getRetainedStore().values.isEmpty());
        observer.dispatchOnDraw();
        assertFalse(a.drawListener.drawn);
    }

    @Test
    public void recreateKeepsRetainedStore() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity old = c.get();
        old.getRetainedStore().values.put("k", 1);
        // Recreate ends the old instance, whose context holder is cleared, yet the new instance
        // sees the same retained value.
        c.recreate();
        assertNull(old.contextHolder.context);
        assertNotSame(old, c.get());
        assertEquals(1, c.get().getRetainedStore().values.get("k"));
    }
}
