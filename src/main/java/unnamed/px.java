package unnamed;

/** Lifecycle owner: what hands LifecycleEvents to its mx observers. */
public interface px {
}
