package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ibeacon.simulator.CmdButton;
import com.ibeacon.simulator.MainActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;
    public final Object payload;

    /**
     * Kind 0 expects a CmdButton and a click listener. Any other kind expects a MainActivity and
     * an EditText.
     */
    public ClickDispatcher(KeyEvent.Callback target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                CmdButton cmdButton = (CmdButton) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.payload;
                // haptic feedback is best effort; failures are ignored
                try {
                    Vibrator vibrator;
                    // API 31 and later get the vibrator through VibratorManager; older versions
                    // use the vibrator service directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        VibratorManager vibratorManager = (VibratorManager) cmdButton.getContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                        vibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
                    } else {
                        vibrator = (Vibrator) cmdButton.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    }
                    if (vibrator != null && vibrator.hasVibrator()) {
                        // A 100 ms pulse at amplitude 255, the strongest one-shot level.
                        vibrator.vibrate(VibrationEffect.createOneShot(100L, 255));
                    }
                } catch (Exception ignored) {
                }
                // The wrapped listener runs after the vibration attempt, whether or not that
                // attempt succeeded.
                onClickListener.onClick(v);
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                EditText editText = (EditText) this.payload;
                // The field is cleared and shows a hint while the value is produced on a separate
                // thread, off the UI thread.
                editText.setText("");
                editText.setHint("생성 중…");
                new Thread(new IndexedRunnable(6, new FieldFillTask(mainActivity, editText, 1))).start();
                return;
        }
    }
}
