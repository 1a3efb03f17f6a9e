package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class PendingTask {
    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface FailureListener {
        void onFailure(Exception exception);
    }

    public boolean done;
    public Object result;
    public Exception exception;
    public final ArrayList<Runnable> waiting = new ArrayList<>();

    public PendingTask addSuccessListener(Executor executor, SuccessListener listener) {
        return listen(() -> executor.execute(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        }));
    }

    public PendingTask addFailureListener(Executor executor, FailureListener listener) {
        return listen(() -> executor.execute(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        }));
    }

    private PendingTask listen(Runnable post) {
        synchronized (this) {
            if (!done) {
                waiting.add(post);
                return this;
            }
        }
        post.run();
        return this;
    }

    // a second completion is ignored
    public void complete(Object result, Exception exception) {
        ArrayList<Runnable> posts;
        synchronized (this) {
            if (done) {
                return;
            }
            this.done = true;
            this.result = result;
            this.exception = exception;
            posts = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable post : posts) {
            post.run();
        }
    }
}
