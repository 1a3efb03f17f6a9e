/*
 * Process-wide singleton holding the application context and a lazily built SyncRepository.
 * MainActivity sets context, and BridgeRequest calls ensureStarted before each write.
 */
package unnamed;

import android.content.Context;

import com.ibeacon.simulator.R;

public final class DatabaseClient {
    public static DatabaseClient instance;
    public Context context;
    public SyncRepository repository;

    /**
     * Synchronized on the class, so concurrent first calls still create just one instance.
     */
    public static synchronized DatabaseClient getInstance() {
        if (instance == null) {
            instance = new DatabaseClient();
        }
        return instance;
    }

    // the repository is made once, for the server named by firebase_database_url
    public synchronized void ensureStarted() {
        if (repository == null) {
            repository = new SyncRepository(context.getString(R.string.firebase_database_url));
        }
    }
}
