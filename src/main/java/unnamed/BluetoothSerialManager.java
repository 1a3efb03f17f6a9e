/*
 * Manages one Bluetooth LE link to a serial-style peripheral using the FFE0 service and FFE1
 * characteristic. It either scans for an advertised name that starts with one of the given
 * prefixes, or connects straight to an address that is kept in SharedPreferences. The GATT handle
 * and characteristic are shared across threads under lock. A small integer state is changed only
 * through setState, which posts each change to relayService on the main thread. Timeouts, delayed
 * connects and deferred GATT closing are posted as delayed tasks on one main-looper Handler, so
 * clearing that handler also cancels them all.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ibeacon.simulator.GattRelayService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class BluetoothSerialManager {
    public static final UUID SERIAL_SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID SERIAL_CHAR_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    /**
     * Standard Client Characteristic Configuration descriptor UUID, used to switch notifications
     * on.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public SerialDelayedTask scanTimeoutTask;
    public final Object lock = new Object();
    public BluetoothAdapter adapter;
    public BluetoothLeScanner scanner;
    public GattRelayService relayService;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    public DevicePicker resultCallback;
    public ScanDispatcher listScanCallback;
    /**
     * One flag covers both the auto-connect scan and the list scan, so a single scan is assumed to
     * run at a time.
     */
    public volatile boolean scanning = false;
    /**
     * Synchronized because scan callbacks add to it while stopListScan sorts and copies it.
     */
    public final List scanResults = Collections.synchronizedList(new ArrayList());
    /**
     * Starts at 1, the value restored by disconnect and cancelAutoConnect; scans set 2, a connect
     * attempt sets 3.
     */
    public int state = 1;
    public final Context appContext;
    public final SharedPreferences prefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Loaded once in the constructor and rewritten by connect, so the last address used survives
     * restarts.
     */
    public String savedAddress;
    public volatile String deviceName;
    public final ScanDispatcher scanCallback = new ScanDispatcher(0, this);
    public final BleGattCallback gattCallback = new BleGattCallback(1, this);
    public final SerialDelayedTask disconnectTask = new SerialDelayedTask(this, 2);
    public SerialDelayedTask pendingTask;
    public final String[] namePrefixes;

    /**
     * If the BluetoothManager or adapter is missing, adapter and scanner stay null. Both scan
     * methods then log and return, and connect reports the disabled-adapter message.
     */
    public BluetoothSerialManager(Context context, String... namePrefixes) {
        this.appContext = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        this.namePrefixes = namePrefixes;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            this.adapter = bluetoothManager.getAdapter();
            if (this.adapter != null) {
                this.scanner = this.adapter.getBluetoothLeScanner();
            }
        }
        this.savedAddress = this.prefs.getString("bt_device_address", null);
    }

    public final void cancelAutoConnect() {
        cancelPendingTask();
        // Drops every pending post on mainHandler, including delayed connects, timeouts and queued
        // state notifications.
        this.mainHandler.removeCallbacksAndMessages(null);
        stopScan();
        synchronized (this.lock) {
            if (this.gatt != null) {
                if (this.state == 1) {
                    // Not connected: close the GATT held for background auto-connect
                    if (BluetoothPermissions.hasConnectPermission(this.appContext)) {
                        try {
                            this.gatt.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // The reference is dropped even when the missing permission skipped close().
                    this.gatt = null;
                    Log.d("BluetoothSerialManager", "백그라운드 자동연결 대기 해제(close)");
                } else {
                    // In a non-idle state the link is disconnected first; disconnectGatt leaves
                    // gatt set and closes it later.
                    disconnectGatt();
                }
            }
            this.characteristic = null;
        }
        setState(1);
    }

    /**
     * Guards run in a fixed order: empty address, connect permission, address format, adapter
     * enabled. Each failure returns silently when relayService is null. A second call for the
     * saved address while in state 3 or 4 does nothing, so repeated taps don't restart the
     * attempt.
     */
    public final void connect(String address) {
        if (address == null || address.isEmpty()) {
            return;
        }
        if (!BluetoothPermissions.hasConnectPermission(this.appContext)) {
            GattRelayService relay = this.relayService;
            if (relay != null) {
                relay.showMessage("근처 기기 권한이 필요합니다");
                return;
            }
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            GattRelayService relay = this.relayService;
            if (relay != null) {
                relay.showMessage("블루투스 주소가 올바르지 않습니다");
                return;
            }
            return;
        }
        if (this.adapter == null || !this.adapter.isEnabled()) {
            GattRelayService relay = this.relayService;
            if (relay != null) {
                relay.showMessage("블루투스가 비활성화됨");
                return;
            }
            return;
        }
        if (address.equals(this.savedAddress) && (this.state == 4 || this.state == 3)) {
            Log.d("BluetoothSerialManager", "Already " + ProtoUtil.stateName(this.state) + " to " + address + ", skip");
            return;
        }
        cancelPendingTask();
        // Read before stopScan, which clears the flag.
        boolean wasScanning = this.scanning;
        stopScan();
        closeGatt();
        this.savedAddress = address;
        // apply() saves asynchronously; savedAddress already holds the new value in memory.
        this.prefs.edit().putString("bt_device_address", address).apply();
        setState(3);
        // Give the stopped scan time to settle before connecting
        long delayMs = wasScanning ? 600L : 0L;
        ConnectGattTask connectTask = new ConnectGattTask(this, address, delayMs);
        if (delayMs > 0) {
            this.mainHandler.postDelayed(connectTask, delayMs);
        } else {
            connectTask.run();
        }
    }

    public final void cancelPendingTask() {
        SerialDelayedTask task = this.pendingTask;
        if (task != null) {
            this.mainHandler.removeCallbacks(task);
            this.pendingTask = null;
        }
    }

    // Arms the 15 s timeout task
    public final void scheduleDelayedTask() {
        // Cancelling first keeps at most one pending task; setState cancels it again on reaching 4
        // or 1.
        cancelPendingTask();
        SerialDelayedTask task = new SerialDelayedTask(this, 0);
        this.pendingTask = task;
        this.mainHandler.postDelayed(task, 15000L);
    }

    public final void setState(int newState) {
        // Repeating the current state is a no-op, so listeners never see duplicate notifications.
        if (this.state == newState) {
            return;
        }
        if (newState == 4 || newState == 1) {
            cancelPendingTask();
        }
        this.state = newState;
        Log.d("BluetoothSerialManager", "State -> " + ProtoUtil.stateName(newState));
        if (this.relayService != null) {
            // The listener is called on the main thread, even when setState runs on a Bluetooth
            // callback thread.
            this.mainHandler.post(new TaskRunnable(this, newState, 1));
        }
    }

    // Auto-connect scan: ScanDispatcher kind 0 connects to the first matching device.
    public final void startScan() {
        if (this.scanner == null || !BluetoothPermissions.hasScanPermission(this.appContext)) {
            Log.w("BluetoothSerialManager", "Scan unavailable");
            return;
        }
        // Clears any earlier scan and its timeout, so only one 10 s timeout is armed.
        stopScan();
        // scanning and the timeout are set first, since results may arrive inside startScan.
        this.scanning = true;
        setState(2);
        this.scanTimeoutTask = new SerialDelayedTask(this, 1);
        this.mainHandler.postDelayed(this.scanTimeoutTask, 10000L);
        this.scanner.startScan(this.scanCallback);
    }

    // List scan for the picker; stopListScan hands the sorted results back.
    public final void startListScan(DevicePicker picker) {
        if (this.scanner == null || !BluetoothPermissions.hasScanPermission(this.appContext)) {
            Log.w("BluetoothSerialManager", "List scan unavailable");
            return;
        }
        // Unlike startScan, this does not stop a running scan first; it starts a fresh
        // ScanDispatcher and an empty result list.
        this.resultCallback = picker;
        this.listScanCallback = new ScanDispatcher(1, this);
        this.scanResults.clear();
        this.scanning = true;
        setState(2);
        // This timeout is not kept in a field, so stopScan cannot cancel it; only the
        // removeCallbacksAndMessages(null) calls in disconnect and cancelAutoConnect withdraw it.
        this.mainHandler.postDelayed(new SerialDelayedTask(this, 3), 10000L);
        this.scanner.startScan(this.listScanCallback);
    }

    public final void stopScan() {
        // The timeout is cancelled even when no scan is running.
        SerialDelayedTask task = this.scanTimeoutTask;
        if (task != null) {
            this.mainHandler.removeCallbacks(task);
            this.scanTimeoutTask = null;
        }
        if (this.scanning && this.scanner != null) {
            if (BluetoothPermissions.hasScanPermission(this.appContext)) {
                try {
                    // A running list scan shares the scanning flag cleared below, so it stops too.
                    if (this.listScanCallback != null) {
                        this.scanner.stopScan(this.listScanCallback);
                    }
                    this.scanner.stopScan(this.scanCallback);
                } catch (Exception e) {
                    Log.e("BluetoothSerialManager", "Stop scan error", e);
                }
            }
            // Cleared even if the scan permission is gone and stopScan could not be called.
            this.scanning = false;
        }
    }

    public final void stopListScan() {
        DevicePicker callback = this.resultCallback;
        ScanDispatcher scanCb = this.listScanCallback;
        // Clearing the fields first makes a second call deliver nothing.
        this.resultCallback = null;
        this.listScanCallback = null;
        // If stopScan already cleared scanning, the state is left unchanged, but collected results
        // are still delivered.
        if (this.scanning && scanCb != null && this.scanner != null) {
            if (BluetoothPermissions.hasScanPermission(this.appContext)) {
                try {
                    this.scanner.stopScan(scanCb);
                } catch (Exception e) {
                    Log.e("BluetoothSerialManager", "Stop list scan error", e);
                }
            }
            this.scanning = false;
            setState(1);
        }
        if (callback != null) {
            ArrayList results;
            // Holding the list's lock makes sorting and copying one step, so results that arrive
            // meanwhile can't interleave; the picker gets a private copy on the main thread.
            synchronized (this.scanResults) {
                this.scanResults.sort(new ScanResultComparator(0));
                results = new ArrayList(this.scanResults);
            }
            this.mainHandler.post(new DispatchRunnable(callback, 1, results));
        }
    }

    public final void disconnect() {
        cancelPendingTask();
        this.mainHandler.removeCallbacksAndMessages(null);
        stopScan();
        synchronized (this.lock) {
            if (this.gatt != null) {
                if (BluetoothPermissions.hasConnectPermission(this.appContext)) {
                    try {
                        this.gatt.disconnect();
                    } catch (Exception ignored) {
                    }
                    try {
                        // The sleep runs while lock is held, so other users of lock, including
                        // waitForLock, wait at least 250 ms; the interrupt flag is restored rather
                        // than lost.
                        Thread.sleep(250L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    try {
                        this.gatt.close();
                    } catch (Exception ignored) {
                    }
                }
                // Dropped even without permission, in which case disconnect and close were never
                // called.
                this.gatt = null;
            }
            this.characteristic = null;
        }
        setState(1);
    }

    // Disconnects now; the GATT is closed later by the delayed task
    public final void disconnectGatt() {
        synchronized (this.lock) {
            if (this.gatt != null) {
                if (BluetoothPermissions.hasConnectPermission(this.appContext)) {
                    try {
                        this.gatt.disconnect();
                    } catch (Exception e) {
                        Log.e("BluetoothSerialManager", "Error disconnecting GATT", e);
                    }
                }
                // The same disconnectTask object is posted each time; gatt stays set until that
                // task handles it.
                this.mainHandler.postDelayed(this.disconnectTask, 2000L);
            }
            this.characteristic = null;
        }
    }

    public final void closeGatt() {
        synchronized (this.lock) {
            if (this.gatt != null) {
                if (BluetoothPermissions.hasConnectPermission(this.appContext)) {
                    try {
                        // If disconnect() throws, close() is skipped, but the reference is still
                        // dropped below.
                        this.gatt.disconnect();
                        this.gatt.close();
                    } catch (Exception e) {
                        Log.e("BluetoothSerialManager", "Error closing GATT", e);
                    }
                }
                this.gatt = null;
            }
            this.characteristic = null;
        }
    }

    /**
     * The empty block returns only once no other thread holds lock, e.g. after disconnect finishes
     * its 250 ms pause.
     */
    public final void waitForLock() {
        synchronized (this.lock) {
        }
    }

    public static String getDeviceName(ScanResult result) {
        String name = null;
        // The name advertised in the scan record is preferred; the result may still be null.
        if (result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        if (name == null || name.isEmpty()) {
            // Fall back to the device's own name; this may be refused with a SecurityException
            try {
                name = result.getDevice().getName();
            } catch (SecurityException ignored) {
            }
        }
        return name;
    }

    public static boolean matchesPrefix(BluetoothSerialManager manager, String name) {
        // Case-sensitive match against each prefix in order. E.g. prefixes {"HM", "BT"} accept
        // "HMSoft" and reject "hmsoft"; an empty prefix array matches nothing. name must be
        // non-null.
        for (String prefix : manager.namePrefixes) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A byte formatted with %X is treated as unsigned, so (byte) -1 prints FF.
            sb.append(String.format("%02X ", b));
        }
        // Trimming removes the trailing space, e.g. {0x0A, (byte) 0xFF} gives "0A FF"; an empty
        // array gives an empty string.
        return sb.toString().trim();
    }
}
