/*
 * Bundles a transport worker's dependencies (context, backends, service handles, a cached
 * scheduler supplier, an executor and two clocks) into final fields. The constructor sets each
 * field once and holds no logic.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class TransportWorker {
    public final Context context;
    public final TransportBackends backends;
    public final ServiceHandle store;
    public final CachedSupplier scheduler;
    public final Executor executor;
    public final ServiceHandle guard;
    public final Ticker clock;
    /**
     * Typed TickSource, so it reports elapsed realtime including deep sleep, not pure uptime.
     */
    public final TickSource uptimeClock;
    public final ServiceHandle metrics;

    public TransportWorker(Context context, TransportBackends backends, ServiceHandle store, CachedSupplier scheduler, Executor executor, ServiceHandle guard, Ticker clock, TickSource uptimeClock, ServiceHandle metrics) {
        this.context = context;
        this.backends = backends;
        this.store = store;
        this.scheduler = scheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.metrics = metrics;
    }
}
