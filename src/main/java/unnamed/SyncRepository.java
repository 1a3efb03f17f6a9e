package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Writes values to the database server's REST interface, one at a time off the main thread. */
public final class SyncRepository {
    public static final class Platform {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final class RepoContext {
        public final Platform platform = new Platform();
    }

    public final String url;
    public final RepoContext context = new RepoContext();
    public final ExecutorService writer = Executors.newSingleThreadExecutor();
    public final HashMap<Long, Path> pendingWrites = new HashMap<>();
    public long nextWriteId;

    public SyncRepository(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public void setValue(Path path, Object value, CompletionCallback completion) {
        long writeId;
        synchronized (pendingWrites) {
            writeId = nextWriteId++;
            pendingWrites.put(writeId, path);
        }
        Object wrapped = JSONObject.wrap(value);
        String body = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
        SetValueListener listener = new SetValueListener(this, path, writeId, completion);
        writer.execute(() -> put(path, body, listener));
    }

    public void put(Path path, String body, WriteCompletionListener listener) {
        String status = null;
        String message = null;
        try {
            StringBuilder target = new StringBuilder(url);
            for (String key : path.keys) {
                target.append('/').append(URLEncoder.encode(key, "UTF-8").replace("+", "%20"));
            }
            target.append(path.isEmpty() ? "/.json" : ".json");
            HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                status = String.valueOf(code);
                message = connection.getResponseMessage();
                try {
                    // an error body, if any, is {"error": message}
                    message = new JSONObject(new Scanner(connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next()).optString("error", message);
                } catch (RuntimeException | JSONException noJsonBody) {
                    // the status line's message stays
                }
            }
            connection.disconnect();
        } catch (IOException noConnection) {
            status = "disconnected";
            message = noConnection.toString();
        }
        listener.onValueSet(status, message);
    }

    public static void reportWrite(SyncRepository repo, String operation, Path path, WriteError error) {
        if (error != null) {
            Log.w("RepoOperation", operation + " at " + path + " failed: " + error.status + " " + error.getMessage());
        }
    }

    public static void ackWrite(SyncRepository repo, long writeId, Path path, WriteError error) {
        synchronized (repo.pendingWrites) {
            repo.pendingWrites.remove(writeId);
        }
    }
}
