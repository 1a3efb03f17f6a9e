package unnamed;

/** Lifecycle observer (the lifecycle library's LifecycleEventObserver). */
public interface LifecycleEventObserver {
    void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent);
}
