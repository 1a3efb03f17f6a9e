package unnamed;

public interface ProviderHandler {
    void handle(ValueProvider provider);
}
