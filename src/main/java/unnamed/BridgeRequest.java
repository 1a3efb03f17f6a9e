/*
 * Writes a map of product and version to one database node per remote ID and action, starting the
 * shared repository on first use.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

/** A request to the bridge: the product and protocol version, under bridge/<remoteId>/<action>. */
public final class BridgeRequest {
    public String product = "default";
    public final int version;

    public BridgeRequest(int version) {
        this.version = version;
    }

    public static String normalizeProduct(String product) {
        // Null becomes empty. Any other value is trimmed and lower-cased with Locale.ROOT so the
        // result does not depend on the device language, so " Lamp " becomes "lamp".
        return product == null ? "" : product.trim().toLowerCase(Locale.ROOT);
    }

    public PendingTask send(String remoteId, String action) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("product", product);
        value.put("version", version);
        DatabaseClient client = DatabaseClient.getInstance();
        client.ensureStarted();
        return new DbReference(client.repository, Path.ROOT).child("bridge").child(remoteId).child(action).setValue(value);
    }
}
