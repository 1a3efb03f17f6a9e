/*
 * Short jobs run against one BleIrController. Each job checks the controller's state first, so a
 * job that fires after the link has moved on returns without acting. Kind 6 takes one fragment and
 * clears txBusy when there is nothing to write or no link.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

/**
 * Jobs of a BleIrController, picked by kind: 3 = connect timeout, 5 = connect retry, 6 = write the
 * next TX fragment.
 */
public final class BleIrRunnable implements Runnable {
    public final BleIrController controller;
    public final int kind;

    public BleIrRunnable(BleIrController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BleIrController controller = this.controller;
        switch (this.kind) {
            case 3:
                // pendingTask is cleared first, so the controller drops this job even when the
                // state check returns early.
                controller.pendingTask = null;
                if (controller.state != 3) {
                    return;
                }
                Log.w("BleIr", "connect timeout");
                BluetoothGatt gatt = controller.gatt;
                controller.gatt = null;
                if (gatt != null) {
                    // Teardown errors are swallowed, so the state still moves to 6.
                    try {
                        gatt.disconnect();
                        gatt.close();
                    } catch (Exception e) {
                    }
                }
                controller.updateState("connect timeout", 6);
                return;
            case 5:
                // A retry is dropped once a timeout or other change has moved the state away from
                // 3.
                if (controller.state != 3 || controller.targetAddress == null) {
                    return;
                }
                BluetoothDevice device = controller.adapter.getRemoteDevice(controller.targetAddress);
                // autoConnect false asks for a direct connection; the new handle replaces
                // controller.gatt.
                controller.gatt = device.connectGatt(controller.context, false, controller.gattCallback, BluetoothDevice.TRANSPORT_LE);
                return;
            default:
                byte[] fragment = (byte[]) controller.txQueue.poll();
                // An empty queue or a lost link ends the write chain, and txBusy going false lets
                // the next send start a new one.
                if (fragment == null || controller.gatt == null || controller.txCharacteristic == null) {
                    controller.txBusy = false;
                    return;
                }
                controller.txBusy = true;
                // From API 33 the fragment is passed with the call. Older releases must stage it
                // in the characteristic with setValue first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    controller.gatt.writeCharacteristic(controller.txCharacteristic, fragment, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                } else {
                    controller.txCharacteristic.setValue(fragment);
                    controller.gatt.writeCharacteristic(controller.txCharacteristic);
                }
                return;
        }
    }
}
