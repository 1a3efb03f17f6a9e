/*
 * get parks the caller on this object's monitor until value turns non-null, then unwraps it. A
 * FutureState.Failure is rethrown as an ExecutionException, and the NULL_RESULT marker becomes
 * null, so a raw null only ever means unset.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

/** A future whose value FutureState sets once. */
public final class TrackedFuture {
    public volatile Object value;

    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (this.value == null) {
                wait();
            }
        }
        Object value = this.value;
        if (value instanceof FutureState.Failure) {
            throw new ExecutionException(((FutureState.Failure) value).cause);
        }
        return value == FutureState.NULL_RESULT ? null : value;
    }
}
