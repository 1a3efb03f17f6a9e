package unnamed;

public abstract class LogRequestBase {
}
