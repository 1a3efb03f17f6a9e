package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ComponentRuntime implements ComponentLookup, ValueSupplier {
    public static final EmptyProvider EMPTY_PROVIDER = new EmptyProvider(0);
    public Object contextProvider;
    public Object providers;
    public Object setProviders;
    public Object clockProvider;
    public Object executorProvider;
    public Object backgroundProvider;
    public Object configProvider;

    @Override
    public synchronized ValueProvider findSetProvider(ComponentKey key) {
        SetProviderHolder holder = (SetProviderHolder) ((HashMap) this.setProviders).get(key);
        if (holder != null) {
            return holder;
        }
        return EMPTY_PROVIDER;
    }

    @Override
    public LazyProviderSlot resolveProvider(ComponentKey key) {
        ValueProvider provider = getProvider(key);
        if (provider != null) {
            return provider instanceof LazyProviderSlot ? (LazyProviderSlot) provider : new LazyProviderSlot(null, provider);
        }
        return new LazyProviderSlot(LazyProviderSlot.NOOP_HANDLER, LazyProviderSlot.EMPTY_DELEGATE);
    }

    @Override
    public synchronized ValueProvider getProvider(ComponentKey key) {
        // A null key fails here with the given message.
        Checks.checkNotNull("Null interface requested.", key);
        return (ValueProvider) ((HashMap) this.providers).get(key);
    }

    @Override
    public Object get() {
        // Builds a new TransportWorker on each call from the current supplier values.
        return new TransportWorker((Context) ((ValueSupplier) this.contextProvider).get(), (TransportBackends) ((ValueSupplier) this.providers).get(), (ServiceHandle) ((ValueSupplier) this.setProviders).get(), (CachedSupplier) ((CachedSupplier) this.clockProvider).get(), (Executor) ((ValueSupplier) this.executorProvider).get(), (ServiceHandle) ((ValueSupplier) this.backgroundProvider).get(), new Ticker(20), new TickSource(19), (ServiceHandle) ((ValueSupplier) this.configProvider).get());
    }

    /**
     * Eager components (instantiation 1) are always created. Instantiation 2 components are
     * created only when includeOptional is true.
     */
    public void initializeEagerComponents(HashMap components, boolean includeOptional) {
        for (Map.Entry entry : (Set<Map.Entry>) components.entrySet()) {
            ComponentSpec spec = (ComponentSpec) entry.getKey();
            ValueProvider provider = (ValueProvider) entry.getValue();
            int instantiation = spec.instantiation;
            if (instantiation == 1 || (instantiation == 2 && includeOptional)) {
                provider.get();
            }
        }
        PendingEvents events = (PendingEvents) this.executorProvider;
        Collection queued;
        // queued is taken and cleared under the lock, so only one caller gets the list.
        synchronized (events) {
            queued = events.queued;
            if (queued != null) {
                events.queued = null;
            } else {
                queued = null;
            }
        }
        // any queued element left at this point cannot be delivered
        if (queued != null) {
            Iterator iterator = queued.iterator();
            if (iterator.hasNext()) {
                throw CommonUtils.nextAsError(iterator);
            }
        }
    }

    /**
     * Fills gaps in the provider maps. A missing set dependency gets an empty set holder, and a
     * missing kind 1 dependency throws. Any other missing kind gets an empty slot.
     */
    public void validateDependencies() {
        HashMap providers = (HashMap) this.providers;
        HashMap setProviders = (HashMap) this.setProviders;
        for (ComponentSpec spec : (Set<ComponentSpec>) ((HashMap) this.contextProvider).keySet()) {
            for (ComponentDependency dependency : (Set<ComponentDependency>) spec.dependencies) {
                boolean isSet = dependency.kind == 2;
                ComponentKey target = dependency.target;
                if (isSet && !setProviders.containsKey(target)) {
                    SetProviderHolder holder = new SetProviderHolder();
                    holder.values = null;
                    holder.pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap());
                    holder.pendingProviders.addAll(Collections.EMPTY_SET);
                    setProviders.put(target, holder);
                } else if (!providers.containsKey(target)) {
                    int kind = dependency.kind;
                    if (kind == 1) {
                        throw new UnsatisfiedDependencyException("Unsatisfied dependency for component " + spec + ": " + target);
                    }
                    if (kind != 2) {
                        providers.put(target, new LazyProviderSlot(LazyProviderSlot.NOOP_HANDLER, LazyProviderSlot.EMPTY_DELEGATE));
                    }
                }
            }
        }
    }

    /**
     * Registers providers of type 0 specs by each interface they provide. An existing entry, which
     * must be a LazyProviderSlot, is not replaced; a kind 4 runnable is returned to fill it.
     */
    public ArrayList registerInstances(ArrayList specs) {
        HashMap providers = (HashMap) this.providers;
        ArrayList pending = new ArrayList();
        Iterator iterator = specs.iterator();
        while (iterator.hasNext()) {
            ComponentSpec spec = (ComponentSpec) iterator.next();
            if (spec.type == 0) {
                ValueProvider provider = (ValueProvider) ((HashMap) this.contextProvider).get(spec);
                for (ComponentKey key : (Set<ComponentKey>) spec.providedInterfaces) {
                    if (providers.containsKey(key)) {
                        LazyProviderSlot slot = (LazyProviderSlot) providers.get(key);
                        // The caller must run the returned runnables; nothing here provides these
                        // slots.
                        pending.add(new DispatchRunnable(slot, 4, provider));
                    } else {
                        providers.put(key, provider);
                    }
                }
            }
        }
        return pending;
    }

    public ArrayList collectPendingRegistrations() {
        HashMap setProviders = (HashMap) this.setProviders;
        ArrayList pending = new ArrayList();
        // Groups the providers of specs that are not type 0 by key; the HashSet drops repeated
        // providers.
        HashMap grouped = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.contextProvider).entrySet()) {
            ComponentSpec spec = (ComponentSpec) entry.getKey();
            if (spec.type != 0) {
                ValueProvider provider = (ValueProvider) entry.getValue();
                for (ComponentKey key : (Set<ComponentKey>) spec.providedInterfaces) {
                    if (!grouped.containsKey(key)) {
                        grouped.put(key, new HashSet());
                    }
                    ((Set) grouped.get(key)).add(provider);
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            // A new key gets a holder seeded with all of its providers. An existing holder instead
            // receives one kind 5 runnable per provider.
            if (!setProviders.containsKey(entry.getKey())) {
                ComponentKey key = (ComponentKey) entry.getKey();
                SetProviderHolder holder = new SetProviderHolder();
                holder.values = null;
                holder.pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap());
                holder.pendingProviders.addAll((Set) entry.getValue());
                setProviders.put(key, holder);
            } else {
                SetProviderHolder existing = (SetProviderHolder) setProviders.get(entry.getKey());
                for (ValueProvider provider : (Set<ValueProvider>) entry.getValue()) {
                    pending.add(new DispatchRunnable(existing, 5, provider));
                }
            }
        }
        return pending;
    }
}
