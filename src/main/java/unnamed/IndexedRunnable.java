package unnamed;

public final class IndexedRunnable implements Runnable {
    public final int index;
    public final Runnable task;

    public IndexedRunnable(int index, Runnable task) {
        this.index = index;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
