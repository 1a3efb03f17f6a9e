package unnamed;

public abstract class StateHolder {
}
