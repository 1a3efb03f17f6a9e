package unnamed;

/**
 * Declares no members; it only implements ComponentMarker.
 */
public final class DefaultInitializer implements ComponentMarker {
}
