/*
 * Service that owns one BluetoothSerialManager for its whole life. onCreate builds the manager and
 * points its relayService back here, so the manager's callbacks reach onStateChanged,
 * onDataReceived, showMessage and onBleError. onStartCommand either posts a kind-11
 * DispatchRunnable with the requested address to the main thread or starts a scan. onDestroy
 * disconnects the manager. Broadcasts are limited to this package with setPackage, which is how
 * MainActivity's receiver gets them.
 */
package com.ibeacon.simulator;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import unnamed.BluetoothSerialManager;
import unnamed.DispatchRunnable;

/**
 * Keeps the BLE serial link. Started with an "address" extra it connects there; without one it
 * scans and connects to the first matching device. State and data go out as app-local broadcasts.
 */
public class GattRelayService extends Service {
    public static final String ACTION_STATE = "com.ibeacon.simulator.BLE_STATE";
    public static final String ACTION_DATA = "com.ibeacon.simulator.BLE_DATA";
    public BluetoothSerialManager bleManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.bleManager = new BluetoothSerialManager(this, "");
        this.bleManager.relayService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the service gets a null intent, and that case falls through to a
        // scan.
        String address = intent == null ? null : intent.getStringExtra("address");
        if (address != null) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 11, address));
        } else {
            this.bleManager.startScan();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        this.bleManager.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable: clients reach it only through start intents and the broadcasts it sends.
        return null;
    }

    public void onBleError(String message) {
        Log.e("GattRelayService", message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Log.i("GattRelayService", message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onStateChanged(int state) {
        sendBroadcast(new Intent(ACTION_STATE).putExtra("state", state).setPackage(getPackageName()));
    }

    public void onDataReceived(byte[] data) {
        sendBroadcast(new Intent(ACTION_DATA).putExtra("data", data).setPackage(getPackageName()));
    }
}
