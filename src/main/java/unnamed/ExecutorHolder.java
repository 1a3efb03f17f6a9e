package unnamed;

public final class ExecutorHolder {
    public static final CallbackExecutor MAIN = new CallbackExecutor();
}
