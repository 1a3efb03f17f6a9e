package unnamed;

import android.util.Log;

public final class RequiredFields {
    /** Reports a missing required field; the caller then returns null. */
    public static void reportMissing(String message) {
        Log.e("EventInternal", message);
    }
}
