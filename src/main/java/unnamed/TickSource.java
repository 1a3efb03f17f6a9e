/*
 * Each getTime call reads SystemClock.elapsedRealtime afresh, so readings never go back when the
 * wall clock is reset.
 */
package unnamed;

import android.os.SystemClock;

/** Kind 19: time since boot, deep sleep included. */
public final class TickSource {
    public final int kind;

    public TickSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
