/*
 * Drives a BLE link to an IR device from the main thread. startScan checks permissions and starts
 * a scan whose results go to a ScanDispatcher, and connect retries and timeouts run as
 * BleIrRunnable jobs. Each state change passes through updateState, which logs it and broadcasts
 * it within the package for MainActivity's status line. Received notifications pass through
 * onRxData. Outgoing frames are cut into fragments and queued in txQueue, and txBusy marks that a
 * fragment write is outstanding.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * BLE link to an IR device. States: 2 scanning, 3 connecting, 4 ready, 5 disconnected, 6 error.
 */
public final class BleIrController {
    // The IR device speaks the Nordic UART Service: it notifies on 6E400003 (our RX) and takes
    // writes on 6E400002 (our TX).
    public static final UUID IR_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * Standard Client Characteristic Configuration descriptor UUID.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final String ACTION_STATE = "com.ibeacon.simulator.IR_STATE";
    public static final String ACTION_DATA = "com.ibeacon.simulator.IR_DATA";
    // Fits one write in the 247-byte MTU less the 3-byte ATT header.
    public static final int MAX_FRAGMENT = 244;
    public final Context context;
    /**
     * Main-looper handler, so jobs posted through it run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BluetoothAdapter adapter;
    public BluetoothLeScanner scanner;
    public final BleGattCallback gattCallback = new BleGattCallback(0, this);
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic rxCharacteristic;
    public BluetoothGattCharacteristic txCharacteristic;
    public String targetAddress;
    public String connectedAddress;
    public String connectedName;
    public byte[] lastRxFrame;
    /**
     * Raw deque of byte[] fragments, held in send order.
     */
    public final ArrayDeque txQueue = new ArrayDeque();
    public boolean txBusy;
    public BleIrRunnable pendingTask;
    public int state;
    public int retryCount;

    public BleIrController(Context context) {
        // Keeps only the application context, so the controller never holds the activity that
        // created it.
        this.context = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter leaves scanner null, and startScan then returns without
        // scanning.
        if (bluetoothManager != null) {
            this.adapter = bluetoothManager.getAdapter();
            if (this.adapter != null) {
                this.scanner = this.adapter.getBluetoothLeScanner();
            }
        }
    }

    public final void updateState(String detail, int newState) {
        this.state = newState;
        // Only the connecting state carries an address in detail; other states carry a reason, so
        // targetAddress changes only for state 3.
        if (newState == 3) {
            this.targetAddress = detail;
        }
        Log.i("BleIr", "state=" + newState + " (" + detail + ")");
        this.context.sendBroadcast(new Intent(ACTION_STATE).putExtra("state", newState).putExtra("detail", detail).setPackage(this.context.getPackageName()));
    }

    /**
     * Each received notification replaces lastRxFrame, so MainActivity's IR send resends the
     * newest one.
     */
    public static void onRxData(BleIrController controller, byte[] bytes) {
        controller.lastRxFrame = bytes;
        Log.i("BleIr", "RX " + bytes.length + " bytes");
        controller.context.sendBroadcast(new Intent(ACTION_DATA).putExtra("data", bytes).setPackage(controller.context.getPackageName()));
    }

    public final void startScan() {
        if (this.scanner == null || !BluetoothPermissions.hasBluetoothPermissions(this.context)) {
            Log.w("BleIr", "scan unavailable");
            return;
        }
        // A result may arrive inside startScan, so the state is set first.
        updateState("scan", 2);
        this.scanner.startScan(new ScanDispatcher(2, this));
    }

    public final void send(byte[] frame) {
        if (this.gatt == null || this.txCharacteristic == null) {
            Toast.makeText(this.context, "송신할 수 없는 기기입니다", Toast.LENGTH_SHORT).show();
            return;
        }
        // A 500-byte frame gives the fragments [0,244), [244,488) and [488,500). An empty frame
        // queues nothing.
        for (int start = 0; start < frame.length; start += MAX_FRAGMENT) {
            this.txQueue.add(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + MAX_FRAGMENT)));
        }
        // A write in flight hands on to the next fragment when it completes.
        if (!this.txBusy) {
            // Starts the first write directly on the calling thread instead of posting it.
            new BleIrRunnable(this, 6).run();
        }
    }
}
