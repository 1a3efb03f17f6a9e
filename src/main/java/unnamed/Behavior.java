package unnamed;

/** What a child view does in its layout, carried by BehaviorLayoutParams. */
public abstract class Behavior {
}
