// A stand-in for the Firebase Realtime Database REST server, for tests and the start: keeps one
// JSON tree in memory and answers PUT and GET of <path>.json on 127.0.0.1.
package dbserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class DatabaseServer {
    private final HttpServer server;
    private Object root;

    private DatabaseServer(HttpServer server) {
        this.server = server;
    }

    public static DatabaseServer start(int port) {
        try {
            DatabaseServer db = new DatabaseServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            db.server.createContext("/", db::handle);
            db.server.start();
            return db;
        } catch (IOException portTaken) {
            throw new UncheckedIOException(portTaken);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // getPath drops the query string, so REST parameters such as auth, shallow, print or
        // orderBy have no effect here, unlike the real API.
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (!path.endsWith(".json")) {
                answer(exchange, 404, error("path must end in .json"));
                return;
            }
            String[] keys = path.substring(0, path.length() - 5).split("/");
            // Only GET and PUT are served here; the REST API also accepts POST, PATCH and DELETE,
            // which get 405 from this stub.
            if (method.equals("GET")) {
                String found;
                synchronized (this) {
                    Object node = root;
                    for (String key : keys) {
                        if (!key.isEmpty()) {
                            // A JSONArray node gives null here, whereas the Realtime Database
                            // stores arrays as objects keyed by index, so a child path into one
                            // resolves there.
                            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                        }
                    }
                    found = json(node);
                }
                answer(exchange, 200, found);
            } else if (method.equals("PUT")) {
                Object value = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    root = store(root, keys, 0, value);
                }
                answer(exchange, 200, json(value));
            } else {
                answer(exchange, 405, error(method + " is not supported"));
            }
        } catch (JSONException badBody) {
            answer(exchange, 400, error("Invalid data; couldn't parse JSON. " + badBody.getMessage()));
        }
    }

    // returns node with value stored at keys[i..]; a null value removes the node
    private static Object store(Object node, String[] keys, int i, Object value) throws JSONException {
        while (i < keys.length && keys[i].isEmpty()) {
            i++;
        }
        if (i == keys.length) {
            return value;
        }
        JSONObject object = node instanceof JSONObject ? (JSONObject) node : new JSONObject();
        Object child = store(object.opt(keys[i]), keys, i + 1, value);
        if (child == null) {
            object.remove(keys[i]);
        } else {
            object.put(keys[i], child);
        }
        return object.length() == 0 ? null : object;
    }

    private static Object parse(String body) throws JSONException {
        JSONTokener tokener = new JSONTokener(body);
        Object value = tokener.nextValue();
        // the tokener reads unquoted words as strings; JSON does not
        if (value instanceof String && !body.trim().startsWith("\"") || tokener.nextClean() != 0) {
            throw new JSONException("not JSON: " + body);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        return value instanceof String ? JSONObject.quote((String) value) : value.toString();
    }

    private static String error(String message) {
        return "{\"error\":" + JSONObject.quote(message) + "}";
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
