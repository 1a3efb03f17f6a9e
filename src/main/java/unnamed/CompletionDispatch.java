/*
 * Reports a write outcome to a CompletionCallback. With no error the task succeeds with a null
 * result; otherwise the WriteError becomes the task's exception.
 */
package unnamed;

public final class CompletionDispatch implements Runnable {
    public final CompletionCallback completion;
    public final WriteError error;
    public final DbReference ref;

    public CompletionDispatch(CompletionCallback completion, WriteError error, DbReference ref) {
        this.completion = completion;
        this.error = error;
        this.ref = ref;
    }

    @Override
    public final void run() {
        if (error == null) {
            completion.setResult(null);
        } else {
            completion.setException(error);
        }
    }
}
