package unnamed;

public final class FutureState {
    public static final FutureState ATOMIC = new FutureState();
    /** Stands for a null result, since null means "not set yet". */
    public static final Object NULL_RESULT = new Object();

    public boolean casValue(TrackedFuture future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    public static void complete(TrackedFuture future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    /** The value of a future that failed. */
    public static final class Failure {
        public final Throwable cause;

        public Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
