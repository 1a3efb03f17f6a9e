/*
 * Immutable pointer to a database path. child returns a new reference further down the path,
 * validated with the root rules when starting from the root. setValue hands the write to the
 * repository and returns a task that completes through a CompletionCallback.
 */
package unnamed;

public final class DbReference {
    public final SyncRepository repo;
    public final Path path;

    public DbReference(SyncRepository repo, Path path) {
        this.repo = repo;
        this.path = path;
    }

    public DbReference child(String pathString) {
        if (path.isEmpty()) {
            PathValidator.validateRootPathString(pathString);
        } else {
            PathValidator.validatePathString(pathString);
        }
        return new DbReference(repo, path.child(new Path(pathString)));
    }

    public PendingTask setValue(Object value) {
        CompletionCallback completion = new CompletionCallback();
        repo.setValue(path, value, completion);
        return completion.task;
    }
}
