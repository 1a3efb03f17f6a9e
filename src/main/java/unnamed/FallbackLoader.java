package unnamed;

/**
 * Adds no behavior of its own; all logic comes from LoaderBase.
 */
public final class FallbackLoader extends LoaderBase {
    public FallbackLoader(LoaderConfig config) {
        super(config);
    }
}
