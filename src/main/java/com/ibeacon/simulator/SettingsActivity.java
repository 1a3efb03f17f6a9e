/*
 * Settings screen that maps a stored gain onto a SeekBar and hands slider changes to
 * CrossGainSeekListener. onCreate converts the stored hundredths value to g, then to slider steps.
 * It calls the listener once by hand with fromUser false, so the listener sees the starting
 * position before any drag.
 */
package com.ibeacon.simulator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.CrossGainSeekListener;
import unnamed.HostActivity;

/**
 * Cross-G gain setting: one slider, step 0.001 g from 0.020 g, saved in hundredths.
 */
public class SettingsActivity extends HostActivity {
    public float engineCrossG;
    public TextView liveGView;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.prefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        this.liveGView = findViewById(R.id.live_g);
        SeekBar seekBar = findViewById(R.id.cross_g_seek);
        float saved = this.prefs.getInt("engine_cross_g_x100", 10) / 100.0f;
        // The default 10 becomes 0.10 g, which gives round((0.10 - 0.02) * 1000) = 80 steps.
        seekBar.setProgress(Math.round((saved - 0.02f) * 1000.0f));
        CrossGainSeekListener listener = new CrossGainSeekListener(this);
        listener.onProgressChanged(seekBar, seekBar.getProgress(), false);
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
