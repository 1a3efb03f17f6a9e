/*
 * Starts a Bluetooth LE GATT connection to a saved device address, but only while the manager's
 * state is 3 and its savedAddress still equals this task's address. Both checks run once without
 * the lock and again inside manager.lock just before connectGatt, so a state or address change
 * after the task was posted cancels it. A missing permission, a null gatt or a thrown
 * SecurityException or IllegalArgumentException sets the state to 1. On success it calls
 * scheduleDelayedTask.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.ibeacon.simulator.GattRelayService;

/**
 * BluetoothSerialManager의 GATT 연결을 시작하는 task.
 * 연결 중 상태이고 주소가 그대로일 때만 connectGatt를 호출한다.
 */
public final class ConnectGattTask implements Runnable {
    public final BluetoothSerialManager manager;
    public final String address;
    /**
     * Only changes the log suffix: above zero logs "(post-scan)", zero or below logs "(direct)".
     */
    public final long postScan;

    public ConnectGattTask(BluetoothSerialManager manager, String address, long postScan) {
        this.manager = manager;
        this.address = address;
        this.postScan = postScan;
    }

    @Override public void run() {
        // 연결 중 상태(3)이고 같은 주소일 때만 진행
        if (manager.state != 3) return;
        if (!address.equals(manager.savedAddress)) return;

        try {
            // Without permission, connecting is abandoned and the relay service, if set, is told
            // why.
            if (!BluetoothPermissions.hasBluetoothPermissions(manager.appContext)) {
                manager.setState(1);
                GattRelayService relayService = manager.relayService;
                if (relayService != null) {
                    relayService.onBleError("근처 기기 권한이 필요합니다");
                }
                return;
            }

            // A malformed address makes getRemoteDevice throw IllegalArgumentException, which the
            // catch below handles.
            BluetoothDevice device = manager.adapter.getRemoteDevice(address);
            synchronized (manager.lock) {
                // lock 진입 후 한 번 더 확인
                if (manager.state != 3) return;
                if (!address.equals(manager.savedAddress)) return;
                // autoConnect is false, so this asks for a direct connection over the LE
                // transport.
                manager.gatt = device.connectGatt(manager.appContext, false, manager.gattCallback, BluetoothDevice.TRANSPORT_LE);
                Log.d("BluetoothSerialManager", "Connecting to device: " + address
                        + (postScan > 0 ? " (post-scan)" : " (direct)"));
            }

            // A null result means the connection attempt never started; the state returns to 1
            // with no relay notification.
            if (manager.gatt == null) {
                Log.e("BluetoothSerialManager", "connectGatt returned null");
                manager.setState(1);
            } else {
                manager.scheduleDelayedTask();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Closes any gatt already assigned before resetting the state, so a failed attempt
            // does not leave a client open.
            manager.closeGatt();
            manager.setState(1);
            GattRelayService relayService = manager.relayService;
            if (relayService != null) {
                relayService.onBleError("블루투스 연결 실패: " + e.getMessage());
            }
        }
    }
}
