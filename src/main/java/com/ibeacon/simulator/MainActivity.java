/*
 * Controller for the main screen. onCreate inflates the layout, restores the device and remote IDs
 * from AppPrefs, creates a BleIrController, wires every button and registers statusReceiver for
 * the four BLE and IR actions. onDestroy unregisters the receiver, so it lives exactly as long as
 * the activity. All status output goes to the single statusView, so the latest broadcast or
 * setRemoteId call replaces whatever was shown before. IR send depends on the controller having
 * kept the last frame it received.
 */
package com.ibeacon.simulator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BleIrController;
import unnamed.BluetoothSerialManager;
import unnamed.ClickDispatcher;
import unnamed.DatabaseClient;
import unnamed.DevicePicker;
import unnamed.HostActivity;
import unnamed.LinkHandler;
import unnamed.ProtoUtil;

/**
 * Main screen: device ID, remote link, BLE device search, IR search and send, settings. The status
 * line shows the app-local broadcasts of GattRelayService and BleIrController.
 */
public class MainActivity extends HostActivity {
    public SharedPreferences prefs;
    public TextView statusView;
    public EditText remoteIdField;
    public BleIrController irController;

    /**
     * Dispatches on the action string. The default branch is reached only by
     * BleIrController.ACTION_DATA, because the filter registers no other action. A missing state
     * extra reads as 0.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case GattRelayService.ACTION_STATE:
                    statusView.setText("BLE: " + ProtoUtil.stateName(intent.getIntExtra("state", 0)));
                    return;
                case GattRelayService.ACTION_DATA:
                    statusView.setText("BLE 수신: " + BluetoothSerialManager.toHexString(intent.getByteArrayExtra("data")));
                    return;
                case BleIrController.ACTION_STATE:
                    statusView.setText("IR: " + intent.getIntExtra("state", 0) + " (" + intent.getStringExtra("detail") + ")");
                    return;
                default:
                    statusView.setText("IR 수신: " + BluetoothSerialManager.toHexString(intent.getByteArrayExtra("data")));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.prefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // The shared DatabaseClient reads the database URL through this context in ensureStarted,
        // so the context must be set before any bridge write.
        DatabaseClient.getInstance().context = getApplicationContext();
        this.statusView = findViewById(R.id.status);
        EditText deviceIdField = findViewById(R.id.device_id);
        // Missing keys default to empty text.
        deviceIdField.setText(this.prefs.getString("device_id", ""));
        this.remoteIdField = findViewById(R.id.remote_id);
        this.remoteIdField.setText(this.prefs.getString("remote_id", ""));
        this.irController = new BleIrController(this);
        // The device ID button is given the EditText itself through a kind-1 ClickDispatcher, not
        // a copy of its current text.
        findViewById(R.id.device_id_button).setOnClickListener(new ClickDispatcher(this, deviceIdField, 1));
        findViewById(R.id.link_button).setOnClickListener(new LinkHandler(this));
        findViewById(R.id.search_button).setOnClickListener(v -> new DevicePicker(this).show());
        findViewById(R.id.ir_search_button).setOnClickListener(v -> this.irController.startScan());
        findViewById(R.id.ir_send_button).setOnClickListener(v -> sendLastIrFrame());
        findViewById(R.id.settings_button).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        IntentFilter filter = new IntentFilter(GattRelayService.ACTION_STATE);
        filter.addAction(GattRelayService.ACTION_DATA);
        filter.addAction(BleIrController.ACTION_STATE);
        filter.addAction(BleIrController.ACTION_DATA);
        // From API 33 the exported flag can be passed. RECEIVER_NOT_EXPORTED limits the receiver
        // to the app's own broadcasts, matching the setPackage calls of the senders. Older
        // releases lack that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.statusReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.statusReceiver);
        super.onDestroy();
    }

    /**
     * Saves the remote ID with apply, which writes asynchronously, and echoes it on the status
     * line.
     */
    public void setRemoteId(String remoteId) {
        this.prefs.edit().putString("remote_id", remoteId).apply();
        this.statusView.setText("원격 ID: " + remoteId);
    }

    // IR send repeats the last frame the IR device sent us.
    public void sendLastIrFrame() {
        // lastRxFrame is set by BleIrController.onRxData. Null means nothing has arrived since
        // this controller was created, so a toast is shown instead of sending.
        byte[] frame = this.irController.lastRxFrame;
        if (frame == null) {
            Toast.makeText(this, "받은 IR 신호가 없습니다", Toast.LENGTH_SHORT).show();
            return;
        }
        this.irController.send(frame);
    }
}
