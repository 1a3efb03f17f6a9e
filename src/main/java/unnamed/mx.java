package unnamed;

/** Lifecycle observer. */
public interface mx {
    void b(px lifecycleOwner, LifecycleEvent lifecycleEvent);
}
