package unnamed;

import android.widget.EditText;

import com.ibeacon.simulator.MainActivity;

import java.security.SecureRandom;

/** Kind 1: makes a new device ID, registers and saves it, and shows it in the field. */
public final class FieldFillTask implements Runnable {
    public static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public final MainActivity activity;
    public final EditText field;
    public final int kind;

    public FieldFillTask(MainActivity activity, EditText field, int kind) {
        this.activity = activity;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        String deviceId = id.toString();
        new DispatchRunnable("devices", 8, deviceId).run();
        activity.prefs.edit().putString("device_id", deviceId).apply();
        activity.runOnUiThread(() -> field.setText(deviceId));
    }
}
