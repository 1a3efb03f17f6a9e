package unnamed;

import android.util.Log;

import com.ibeacon.simulator.GattRelayService;

/**
 * Delayed jobs of a BluetoothSerialManager, picked by kind: 0 = setup timeout, 1 = auto-scan
 * timeout, 2 = close the GATT that disconnectGatt left, 3 = end of a list scan.
 */
public final class SerialDelayedTask implements Runnable {
    public final BluetoothSerialManager manager;
    public final int kind;

    public SerialDelayedTask(BluetoothSerialManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BluetoothSerialManager manager = this.manager;
        switch (this.kind) {
            case 0:
                // Setup that has not reached CONNECTED in 15 s is torn down.
                if (manager.state == 4) {
                    return;
                }
                Log.w("BluetoothSerialManager", "Connection setup timeout");
                manager.closeGatt();
                manager.setState(1);
                reportError(manager, "연결 시간 초과");
                return;
            case 1:
                Log.w("BluetoothSerialManager", "Scan timeout");
                manager.stopScan();
                manager.setState(1);
                reportError(manager, "기기를 찾지 못했습니다");
                return;
            case 2:
                synchronized (manager.lock) {
                    if (manager.gatt != null) {
                        if (BluetoothPermissions.hasConnectPermission(manager.appContext)) {
                            try {
                                manager.gatt.close();
                            } catch (Exception ignored) {
                            }
                        }
                        manager.gatt = null;
                    }
                }
                return;
            default:
                manager.stopListScan();
                return;
        }
    }

    private static void reportError(BluetoothSerialManager manager, String message) {
        GattRelayService relayService = manager.relayService;
        if (relayService != null) {
            relayService.onBleError(message);
        }
    }
}
