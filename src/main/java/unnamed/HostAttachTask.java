package unnamed;

/** A target waiting in host.tasks to be attached. */
public final class HostAttachTask {
    public final androidx.activity.a target;
    public final ActivityHost host;

    public HostAttachTask(androidx.activity.a target, ActivityHost host) {
        this.target = target;
        this.host = host;
    }
}
