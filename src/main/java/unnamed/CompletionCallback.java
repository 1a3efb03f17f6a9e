/*
 * Holds a fresh PendingTask. DbReference.setValue returns that task and passes this callback to
 * the repository, which completes it.
 */
package unnamed;

/** Completes its task once, with a result or an exception. */
public final class CompletionCallback {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
