/*
 * Robolectric tests for ComponentRuntime. Each test points the runtime's contextProvider,
 * providers and setProviders fields at local HashMaps, drives one runtime method, and asserts what
 * those maps and the returned values hold afterwards. Specs and dependencies are built with the
 * spec() and dep() helpers, and their int codes for type, instantiation and kind are passed as
 * they stand. JUnit makes a new instance for every test, so the maps always start empty.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import java.util.*;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ComponentRuntimeTest {
    static final ComponentKey A = new ComponentKey(Runnable.class), B = new ComponentKey(Executor.class), C = new ComponentKey(String.class);
    ComponentRuntime rt = new ComponentRuntime();
    /**
     * Raw maps, so the instance initializer below can assign them to the runtime's fields; specs
     * maps each ComponentSpec to its ValueProvider.
     */
    HashMap specs = new HashMap(), providers = new HashMap(), sets = new HashMap();
    { rt.contextProvider = specs; rt.providers = providers; rt.setProviders = sets; }

    /**
     * keys goes through Set.of, so passing the same key twice throws IllegalArgumentException
     * before a spec is built.
     */
    static ComponentSpec spec(int type, int inst, Set deps, ComponentKey... keys) {
        ComponentSpec s = new ComponentSpec();
        s.type = type; s.instantiation = inst; s.dependencies = deps; s.providedInterfaces = Set.of(keys);
        return s;
    }

    static ComponentDependency dep(int kind, ComponentKey target) {
        ComponentDependency d = new ComponentDependency();
        d.kind = kind; d.target = target;
        return d;
    }

    /**
     * Constant providers that hand back the same object on every get().
     */
    static ValueProvider v(Object o) { return () -> o; }

    static ValueSupplier s(Object o) { return () -> o; }

    @Test
    public void registerInstances() {
        ValueProvider p = v("v");
        LazyProviderSlot slot = new LazyProviderSlot(LazyProviderSlot.NOOP_HANDLER, LazyProviderSlot.EMPTY_DELEGATE);
        specs.put(spec(0, 0, null, A, B), p);
        specs.put(spec(1, 0, null, A), v("set"));
        providers.put(B, slot);
        // Expects a Runnable as the first element, which later fills the lazy slot already
        // registered for B.
        Runnable provide = (Runnable) rt.registerInstances(new ArrayList(specs.keySet())).get(0);
        // The type-0 spec's provider is stored as it is under A, while B keeps the existing slot,
        // which still gives null.
        assertEquals(Arrays.asList(p, slot, null), Arrays.asList(providers.get(A), providers.get(B), slot.get()));
        provide.run();
        assertEquals("v", slot.get());
        // A second run must fail with exactly this message.
        assertEquals("provide() can be called only once.", assertThrows(IllegalStateException.class, provide::run).getMessage());
    }

    @Test
    public void collectPendingRegistrations() {
        specs.put(spec(1, 0, null, A, B), v("a1"));
        specs.put(spec(0, 0, null, A), v("own"));
        // The first call creates set providers under A and B and returns nothing to run.
        assertTrue(rt.collectPendingRegistrations().isEmpty());
        ValueProvider a = (ValueProvider) sets.get(A), b = (ValueProvider) sets.get(B);
        assertEquals(Set.of("a1"), a.get());
        specs.put(spec(2, 0, null, A, B), v("a2"));
        // The new type-2 spec for A and B must yield four pending runnables.
        ArrayList pending = rt.collectPendingRegistrations();
        assertEquals(4, pending.size());
        pending.forEach(r -> ((Runnable) r).run());
        // a already holds values, b's providers are still pending
        assertEquals(List.of(Set.of("a1", "a2"), Set.of("a1", "a2")), List.of(a.get(), b.get()));
    }

    @Test
    public void validateDependencies() {
        // C's spec depends on A with kind 2 and B with kind 0, and nothing provides either, so
        // validation must fill in an empty set for A and a null-giving provider for B.
        specs.put(spec(0, 0, Set.of(dep(2, A), dep(0, B)), C), null);
        rt.validateDependencies();
        assertEquals(Set.of(), ((ValueProvider) sets.get(A)).get());
        assertNull(((ValueProvider) providers.get(B)).get());
        // Each default goes only into the map that matches its kind.
        assertFalse(providers.containsKey(A) || sets.containsKey(B));
        // A kind-1 dependency on C must make validation throw.
        specs.put(spec(0, 0, Set.of(dep(1, C)), A), null);
        assertThrows(UnsatisfiedDependencyException.class, rt::validateDependencies);
    }

    @Test
    public void initializeEagerComponents() {
        int[] calls = new int[3];
        HashMap components = new HashMap();
        for (int i = 0; i < 3; i++) {
            int n = i;
            // Three specs with instantiation 0, 1 and 2, each of which counts how often its
            // provider is called.
            components.put(spec(0, i, null), (ValueProvider) () -> calls[n]++);
        }
        PendingEvents events = new PendingEvents();
        rt.executorProvider = events;
        // With false, only the instantiation-1 component is created: calls becomes {0, 1, 0}.
        rt.initializeEagerComponents(components, false);
        assertArrayEquals(new int[] {0, 1, 0}, calls);
        events.queued = List.of("e1");
        // With true, the instantiation-1 and instantiation-2 components are both created, so calls
        // becomes {0, 2, 1}, and then the call throws while an event is queued.
        assertThrows(IllegalStateException.class, () -> rt.initializeEagerComponents(components, true));
        assertArrayEquals(new int[] {0, 2, 1}, calls);
        // The queued list is cleared even though the call threw.
        assertNull(events.queued);
    }

    @Test
    public void lookups() {
        LazyProviderSlot slot = new LazyProviderSlot(null, v("s"));
        SetProviderHolder holder = new SetProviderHolder();
        providers.put(A, v("p"));
        providers.put(B, slot);
        sets.put(A, holder);
        // getProvider rejects a null key with NullPointerException.
        assertThrows(NullPointerException.class, () -> rt.getProvider(null));
        // resolveProvider gives a plain provider as it is, a LazyProviderSlot as the slot itself,
        // and a provider of null for an unknown key. findSetProvider gives the registered holder,
        // or a provider of an empty set.
        assertEquals(Arrays.asList("p", slot, null, holder, Set.of()),
                Arrays.asList(rt.resolveProvider(A).get(), rt.resolveProvider(B), rt.resolveProvider(C).get(), rt.findSetProvider(A), rt.findSetProvider(B).get()));
    }

    @Test
    public void getBuildsTransportWorker() {
        Context c = RuntimeEnvironment.getApplication();
        TransportBackends tb = new TransportBackends() {};
        ServiceHandle s1 = new ServiceHandle() {}, s2 = new ServiceHandle() {}, s3 = new ServiceHandle() {};
        CachedSupplier cs = new CachedSupplier(null);
        Executor[] ex = {Runnable::run};
        // Every field is replaced by a constant supplier; clockProvider wraps cs in a
        // CachedSupplier, and the worker must receive cs itself.
        rt.contextProvider = s(c); rt.providers = s(tb); rt.setProviders = s(s1); rt.clockProvider = new CachedSupplier(s(cs));
        rt.executorProvider = (ValueSupplier) () -> ex[0]; rt.backgroundProvider = s(s2); rt.configProvider = s(s3);
        TransportWorker w = (TransportWorker) rt.get();
        // The worker takes each supplied value in argument order, and its two clocks are of kinds
        // 20 and 19.
        assertEquals(List.of(c, tb, s1, cs, ex[0], s2, s3, 20, 19), List.of(w.context, w.backends, w.store, w.scheduler, w.executor, w.guard, w.metrics, w.clock.kind, w.uptimeClock.kind));
        // executorProvider reads ex[0] on each call, so a fresh get() must pick up the new
        // executor instead of a cached one.
        ex[0] = r -> {};
        assertSame(ex[0], ((TransportWorker) rt.get()).executor);
    }
}
