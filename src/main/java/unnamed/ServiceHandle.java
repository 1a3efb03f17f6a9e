package unnamed;

public interface ServiceHandle {
}
