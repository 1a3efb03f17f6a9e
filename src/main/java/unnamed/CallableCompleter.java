/*
 * Fails a TrackedFuture with an error, at most once.
 */
package unnamed;

public final class CallableCompleter {
    public final TrackedFuture future;

    public CallableCompleter(TrackedFuture future) {
        this.future = future;
    }

    public void setException(Throwable error) {
        // The compare-and-set from null fails if the future already holds a value, so completion
        // runs only for the first outcome.
        if (FutureState.ATOMIC.casValue(this.future, null, new FutureState.Failure(error))) {
            FutureState.complete(this.future);
        }
    }
}
