package com.ibeacon.simulator;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import dbserver.DatabaseServer;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseLinkTest {
    private static final String TAG = "DeviceIdGenerator";
    private String url;
    private DatabaseServer server;

    @Before
    public void startServer() {
        url = RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url);
        server = DatabaseServer.start(Uri.parse(url).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void deviceIdButtonRegistersNewIds() throws Exception {
        MainActivity a = open();
        String first = pressIdButton(a);
        String second = pressIdButton(a);
        assertNotEquals(first, second);
        JSONObject devices = new JSONObject(get("devices"));
        assertTrue(devices.has(first) && devices.has(second));
    }

    // returns the new ID, after checking the field, the stand-in and the success log
    private String pressIdButton(MainActivity a) throws Exception {
        EditText field = a.findViewById(R.id.device_id);
        int logs = ShadowLog.getLogsForTag(TAG).size();
        String old = a.prefs.getString("device_id", "");
        long t0 = System.currentTimeMillis();
        a.findViewById(R.id.device_id_button).performClick();
        assertEquals("", field.getText().toString());
        assertEquals("생성 중…", field.getHint().toString());
        await(() -> !a.prefs.getString("device_id", "").equals(old));
        finishWrites(repo());
        // the field and the success listener wait for the main looper
        assertEquals(logs, ShadowLog.getLogsForTag(TAG).size());
        assertEquals("", field.getText().toString());
        await(() -> {
            idle();
            return field.length() > 0;
        });
        String id = a.prefs.getString("device_id", "");
        assertTrue(id.matches("[A-Z0-9]{8}"));
        assertEquals(id, field.getText().toString());
        long at = new JSONObject(get("devices/" + id)).getLong("created_at");
        assertTrue(at >= t0 && at <= System.currentTimeMillis());
        assertEquals(Log.INFO, last(TAG).type);
        return id;
    }

    @Test
    public void linkButtonStoresRemoteIdAndLinkRequest() throws Exception {
        MainActivity a = open();
        a.prefs.edit().putString("bridge_product", " Hub-X ").apply();
        link(a, "R1");
        assertEquals("R1", a.prefs.getString("remote_id", ""));
        JSONObject request = new JSONObject(get("bridge/R1/link"));
        assertEquals("hub-x", request.getString("product"));
        assertEquals(5, request.getInt("version"));
        a.prefs.edit().remove("bridge_product").apply();
        link(a, "R2");
        assertEquals("default", new JSONObject(get("bridge/R2/link")).getString("product"));

        long writes = repo().nextWriteId;
        link(a, " ");
        assertEquals("원격 ID를 입력하세요", ShadowToast.getTextOfLatestToast());
        assertEquals(writes, repo().nextWriteId);
        assertEquals("R2", a.prefs.getString("remote_id", ""));
    }

    private void link(MainActivity a, String id) throws Exception {
        a.remoteIdField.setText(id);
        a.findViewById(R.id.link_button).performClick();
        idle();
        finishWrites(repo());
    }

    @Test
    public void failedWritesAreLogged() throws Exception {
        // the stand-in refuses NaN: it is no JSON
        SyncRepository repo = new SyncRepository(url);
        new DbReference(repo, Path.ROOT).child("bad").setValue(Double.NaN).addFailureListener(ExecutorHolder.MAIN, new Callbacks(7));
        finishWrites(repo);
        idle();
        assertEquals("400", ((WriteError) last(TAG).throwable).status);
        assertTrue(last("RepoOperation").msg.startsWith("setValue at /bad failed: 400"));

        MainActivity a = open();
        server.stop();
        a.findViewById(R.id.device_id_button).performClick();
        await(() -> !a.prefs.getString("device_id", "").isEmpty());
        finishWrites(repo());
        idle();
        assertEquals(Log.ERROR, last(TAG).type);
        assertEquals("disconnected", ((WriteError) last(TAG).throwable).status);

        long writes = repo().nextWriteId;
        new DispatchRunnable("dev#ices", 8, "ABCD1234").run();
        assertTrue(last(TAG).throwable instanceof IllegalArgumentException);
        assertEquals(writes, repo().nextWriteId);
    }

    @Test
    public void setValueListenerPostsCompletion() {
        SyncRepository repo = new SyncRepository(url);
        idle();
        CompletionCallback ok = new CompletionCallback();
        new SetValueListener(repo, new Path("a/b"), 0, ok).onValueSet(null, null);
        assertFalse(ok.task.done);
        assertEquals("/a/b", posted().ref.path.toString());
        idle();
        assertTrue(ok.task.done);
        assertNull(ok.task.exception);

        CompletionCallback refused = new CompletionCallback();
        new SetValueListener(repo, new Path("a/.priority"), 1, refused).onValueSet("401", "Permission denied");
        assertEquals("/a", posted().ref.path.toString());
        idle();
        WriteError error = (WriteError) refused.task.exception;
        assertEquals("401", error.status);
        assertEquals("Permission denied", error.getMessage());
    }

    @Test
    public void pathRules() {
        assertTrue(Path.ROOT.isEmpty());
        assertEquals("/", Path.ROOT.toString());
        assertNull(Path.ROOT.getParent());
        assertNull(Path.ROOT.getBack());
        assertTrue(Path.ROOT.popFront().isEmpty());
        Path p = new Path("/a//b/").child(new Path("c"));
        assertEquals("/a/b/c", p.toString());
        assertEquals("/a/b", p.getParent().toString());
        assertEquals(new Scope("c"), p.getBack());
        assertEquals("/b/c", p.popFront().toString());

        PathValidator.validatePathString("devices/AB-1_z");
        PathValidator.validateRootPathString(".info/connected");
        PathValidator.validateRootPathString("/.info/x");
        for (String bad : new String[] {"a.b", "a#", "$a", "a[", "b]", "a\u0001", "a\u007f", ".info"}) {
            assertThrows(IllegalArgumentException.class, () -> PathValidator.validatePathString(bad));
        }
        assertThrows(IllegalArgumentException.class, () -> PathValidator.validateRootPathString("a/.info"));
        assertThrows(IllegalArgumentException.class, () -> PathValidator.validateRootPathString(".info/a#"));
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SyncRepository repo() {
        return DatabaseClient.getInstance().repository;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String get(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(url + "/" + path + ".json").openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // the writer runs one job at a time: once this one runs, the earlier writes have answered
    private static void finishWrites(SyncRepository repo) throws Exception {
        repo.writer.submit(() -> { }).get(10, SECONDS);
    }

    private static ShadowLog.LogItem last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1);
    }

    private static CompletionDispatch posted() {
        Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        return (CompletionDispatch) head.getCallback();
    }
}
