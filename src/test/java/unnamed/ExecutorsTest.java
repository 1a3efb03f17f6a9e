package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.os.Process;
import android.os.StrictMode;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void queuedExecutorRunsInOrderPastFailures() {
        ArrayDeque<Runnable> handed = new ArrayDeque<>();
        QueuedExecutor executor = new QueuedExecutor(handed::add);
        List log = new ArrayList();
        executor.execute(() -> log.add("a"));
        executor.execute(() -> { throw new IllegalStateException(); });
        executor.execute(() -> log.add("c"));
        while (!handed.isEmpty()) {
            assertEquals(1, handed.size());
            try { handed.poll().run(); } catch (IllegalStateException e) { log.add("failed"); }
        }
        assertEquals(List.of("a", "failed", "c"), log);
    }

    @Test
    public void threadSettingsPriorityAndPolicy() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
        Object[] seen = new Object[2];
        Thread t = new ThreadSettings(Process.THREAD_PRIORITY_BACKGROUND, policy).newThread(() -> {
            seen[0] = Process.getThreadPriority(Process.myTid());
            seen[1] = StrictMode.getThreadPolicy().toString();
        });
        t.start();
        t.join(10_000);
        assertEquals(List.of(Process.THREAD_PRIORITY_BACKGROUND, policy.toString()), Arrays.asList(seen));
    }

    static TrackedFuture run7(TrackedFuture f, Callable c) {
        new DispatchRunnable(c, 7, new CallableCompleter(f)).run();
        return f;
    }

    @Test
    public void case7FirstCompletionWins() {
        IOException x = new IOException();
        TrackedFuture f = run7(new TrackedFuture(), () -> "v"), failed = run7(new TrackedFuture(), () -> { throw x; });
        run7(f, () -> "w");
        run7(f, () -> { throw x; });
        run7(failed, () -> "w");
        assertEquals("v", f.value);
        assertSame(x, ((FutureState.Failure) failed.value).cause);
        assertSame(FutureState.NULL_RESULT, run7(new TrackedFuture(), () -> null).value);
    }

    static PendingTask complete(Object first, int kind) {
        CompletionCallback c = new CompletionCallback();
        new DispatchRunnable(first, kind, c).run();
        assertTrue(c.task.done);
        return c.task;
    }

    @Test
    public void cases10And12CompleteWithResultOrException() {
        Exception x = new Exception();
        assertEquals("tok", complete(new FirebaseMessaging("tok"), 10).result);
        assertTrue(complete(new FirebaseMessaging(null), 10).exception instanceof IOException);
        assertEquals(42, complete((BlockingSource) () -> 42, 12).result);
        assertSame(x, complete((BlockingSource) () -> { throw x; }, 12).exception);
    }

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
        assertNull(delegate(own + 1, true));
        assertEquals("com.google.android.gms", delegate(own, true));
        assertTrue(PreferenceUtils.getPreferences(app).getBoolean("proxy_notification_initialized", false));
        assertEquals("com.google.android.gms", delegate(own + 1, false));
        assertNull(delegate(own, false));
        CompletionCallback c = new CompletionCallback();
        ContextWrapper noManager = new ContextWrapper(app) {
            public Object getSystemService(String name) { return null; }
        };
        assertThrows(NullPointerException.class, new NotificationDelegateTask(noManager, true, c)::run);
        assertTrue(c.task.done);
    }
}
