package unnamed;

public abstract class LoaderBase {
    public final LoaderConfig config;

    public LoaderBase(LoaderConfig config) {
        this.config = config;
    }
}
