package unnamed;

import android.util.Log;

/** Kind 2: the device-ID registration succeeded. */
public final class TaskCallback implements PendingTask.SuccessListener {
    public final String nodePath;
    public final int kind;
    public final String childKey;

    public TaskCallback(String nodePath, int kind, String childKey) {
        this.nodePath = nodePath;
        this.kind = kind;
        this.childKey = childKey;
    }

    @Override
    public final void onSuccess(Object result) {
        Log.i("DeviceIdGenerator", "Firebase 등록 완료: " + nodePath + "/" + childKey);
    }
}
