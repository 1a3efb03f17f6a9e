package unnamed;

/**
 * Lifecycle owner (the lifecycle library's LifecycleOwner): what hands LifecycleEvents to its
 * observers.
 */
public interface LifecycleOwner {
}
