package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ibeacon.simulator.MainActivity;

/** The remote-ID button: links this device to the remote ID in the field. */
public final class LinkHandler implements View.OnClickListener {
    public final MainActivity activity;

    public LinkHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String id = activity.remoteIdField.getText().toString().trim();
        if (id.isEmpty()) {
            Toast.makeText(activity, "원격 ID를 입력하세요", Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 9, id));
    }
}
