/*
 * PendingTask failure listener that logs the exception, with its stack trace, under the
 * DeviceIdGenerator tag.
 */
package unnamed;

import android.util.Log;

/** Kind 7: the device-ID registration failed. */
public final class Callbacks implements PendingTask.FailureListener {
    public final int kind;

    public Callbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exception) {
        Log.e("DeviceIdGenerator", "Firebase 등록 실패", exception);
    }

    /**
     * Always throws and never returns normally.
     */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
