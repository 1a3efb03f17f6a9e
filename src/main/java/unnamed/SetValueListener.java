package unnamed;

import android.os.Handler;

public final class SetValueListener implements WriteCompletionListener {
    public final SyncRepository owner;
    public final Path path;
    public final long timestamp;
    public final CompletionCallback callback;

    public SetValueListener(SyncRepository owner, Path path, long timestamp, CompletionCallback callback) {
        this.owner = owner;
        this.path = path;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final void onValueSet(String status, String message) {
        // A null status means success, so error stays null.
        WriteError error = status != null ? WriteError.fromStatus(status, message) : null;
        Path path = this.path;
        SyncRepository repository = this.owner;
        // The write is reported and acknowledged before the callback. The callback is posted to
        // the main handler rather than run on this thread.
        SyncRepository.reportWrite(repository, "setValue", path, error);
        SyncRepository.ackWrite(repository, this.timestamp, path, error);
        CompletionCallback completion = this.callback;
        if (completion != null) {
            // getBack may be null, for example for an empty path.
            Scope last = path.getBack();
            // a write to the metadata child is reported against its parent
            DbReference reference = (last == null || !last.equals(Scope.METADATA)) ? new DbReference(repository, path) : new DbReference(repository, path.getParent());
            ((Handler) repository.context.platform.mainHandler).post(new CompletionDispatch(completion, error, reference));
        }
    }
}
