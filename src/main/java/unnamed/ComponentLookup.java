/*
 * Three provider lookups by ComponentKey: set providers, lazy slots and direct providers.
 */
package unnamed;

public interface ComponentLookup {
    ValueProvider findSetProvider(ComponentKey key);

    LazyProviderSlot resolveProvider(ComponentKey key);

    ValueProvider getProvider(ComponentKey key);
}
