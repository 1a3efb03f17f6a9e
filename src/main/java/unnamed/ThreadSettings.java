/*
 * Acts as a ThreadFactory whose newThread does not start the thread. It wraps each runnable in a
 * DispatchRunnable built from this factory and 6, and the caller starts the thread.
 */
package unnamed;

import android.os.StrictMode;

import java.util.concurrent.ThreadFactory;

/** Makes threads that run with the given priority and thread policy. */
public final class ThreadSettings implements ThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new DispatchRunnable(this, 6, runnable));
    }
}
