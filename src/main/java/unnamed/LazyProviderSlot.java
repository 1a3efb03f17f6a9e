package unnamed;

/** A provider that can be filled once later (DispatchRunnable kind 4); until then it gives null. */
public final class LazyProviderSlot implements ValueProvider {
    public static final ProviderHandler NOOP_HANDLER = provider -> {
    };
    public static final ValueProvider EMPTY_DELEGATE = () -> null;
    public ProviderHandler pendingHandler;
    public volatile ValueProvider delegate;

    public LazyProviderSlot(ProviderHandler handler, ValueProvider delegate) {
        this.pendingHandler = handler;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        return this.delegate.get();
    }
}
