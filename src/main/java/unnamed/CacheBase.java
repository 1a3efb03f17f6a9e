package unnamed;

public abstract class CacheBase {
}
