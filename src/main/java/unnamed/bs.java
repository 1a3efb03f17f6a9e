package unnamed;

import android.util.Log;

public final class bs {
    /** Reports a missing required field; the caller then returns null. */
    public static void l(String message) {
        Log.e("EventInternal", message);
    }
}
