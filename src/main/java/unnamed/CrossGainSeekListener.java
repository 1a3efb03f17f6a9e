package unnamed;

import android.content.Intent;
import android.widget.SeekBar;

import com.ibeacon.simulator.SettingsActivity;

import java.util.Locale;

public final class CrossGainSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsActivity activity;

    public CrossGainSeekListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // each slider step is 0.001 g, starting at 0.02 g
        float gain = (progress * 0.001f) + 0.02f;
        // For example, progress 0 gives 0.020 and progress 80 gives 0.100.
        this.activity.engineCrossG = gain;
        this.activity.liveGView.setText(String.format(Locale.US, "%.3f", gain));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        SettingsActivity settingsActivity = this.activity;
        // Stored as hundredths, so precision drops to 0.01. For example, 0.123 is saved as 12.
        settingsActivity.prefs.edit().putInt("engine_cross_g_x100", Math.round(settingsActivity.engineCrossG * 100.0f)).apply();
        // The broadcast is limited to this app's package and is sent after the value is queued for
        // saving.
        settingsActivity.sendBroadcast(new Intent("com.ibeacon.simulator.SETTINGS_CHANGED").setPackage(settingsActivity.getPackageName()));
    }
}
