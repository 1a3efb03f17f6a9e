package unnamed;

public final class LoaderConfig {
}
