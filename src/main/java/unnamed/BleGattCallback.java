/*
 * Routes BluetoothGatt callbacks to one of two clients, chosen by kind. Kind 0 drives a
 * BleIrController, and any other kind drives a BluetoothSerialManager. The IR path goes from
 * connect to service discovery, then checks for the IR service with RX and optional TX
 * characteristics. It then requests MTU 247, writes the RX CCCD and reaches state 4 "ready". The
 * serial path goes from connect to state 3, then requests MTU 64, discovers the FFE0/FFE1 service
 * and characteristic, writes the CCCD and reaches state 4. Received bytes go to onRxData or are
 * posted to the main handler, and failures clear held references and report through updateState or
 * the relay service's onBleError.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ibeacon.simulator.GattRelayService;

public final class BleGattCallback extends BluetoothGattCallback {
    /**
     * 0 selects the IR controller path, and every other value selects the serial manager path.
     */
    public final int kind;
    /**
     * Cast to BleIrController or BluetoothSerialManager according to kind. A target that does not
     * match kind fails with ClassCastException at the first callback that casts it.
     */
    public final Object target;

    public BleGattCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This is the overload that passes the value as an argument, added in Android 13. The
     * two-argument overload further down handles older platforms with the same routing.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        BleIrController controller;
        BluetoothSerialManager bluetoothSerialManager;
        switch (kind) {
            case 0:
                controller = (BleIrController) target;
                if (BleIrController.RX_CHAR_UUID.equals(characteristic.getUuid())) {
                    BleIrController.onRxData(controller, value);
                    return;
                }
                return;
            default:
                // Only notifications from the serial characteristic are logged and forwarded. All
                // others are ignored.
                if (!BluetoothSerialManager.SERIAL_CHAR_UUID.equals(characteristic.getUuid())) {
                    return;
                }
                Log.d("BluetoothSerialManager", "Data received: " + BluetoothSerialManager.toHexString(value) + " (" + value.length + " bytes)");
                bluetoothSerialManager = (BluetoothSerialManager) target;
                // With no relay service attached, the data is dropped after logging.
                if (bluetoothSerialManager.relayService != null) {
                    // DataDispatchTask receives this callback, the bytes and mode 0, and runs on
                    // the main handler. The legacy overload uses mode 1.
                    bluetoothSerialManager.mainHandler.post(new DataDispatchTask(this, value, 0));
                    return;
                }
                return;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        switch (kind) {
            case 0:
                // On the IR path only completions for the TX characteristic count. A null
                // characteristic is ignored.
                if (characteristic == null || !BleIrController.TX_CHAR_UUID.equals(characteristic.getUuid())) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // A failed status is only logged. The BleIrRunnable below is posted whatever
                    // the status.
                    Log.w("BleIr", "TX frag write status=" + status);
                }
                BleIrController controller = (BleIrController) target;
                controller.handler.post(new BleIrRunnable(controller, 6));
                return;
            default:
                // The serial path takes no action on write completions here.
                super.onCharacteristicWrite(gatt, characteristic, status);
                return;
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BluetoothSerialManager bluetoothSerialManager;
        switch (kind) {
            case 0:
                BleIrController controller = (BleIrController) target;
                Handler handler = controller.handler;
                // The connecting and disconnecting states fall through untouched.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i("BleIr", "GATT connected, discovering...");
                    // Discovery starts at once, and onServicesDiscovered continues the setup.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i("BleIr", "GATT disconnected (status=" + status + ")");
                    try {
                        // Close failures are ignored because the controller's references are
                        // cleared right after anyway.
                        gatt.close();
                    } catch (Exception e) {
                    }
                    // Drop every reference to the closed link, plus any queued TX data and the
                    // busy flag, so a later connect starts from empty state.
                    controller.gatt = null;
                    controller.rxCharacteristic = null;
                    controller.txCharacteristic = null;
                    controller.connectedAddress = null;
                    controller.txQueue.clear();
                    controller.txBusy = false;
                    // A pending task is removed from the handler before it is forgotten, so it
                    // cannot run against the cleared link.
                    if (controller.pendingTask != null) {
                        handler.removeCallbacks(controller.pendingTask);
                        controller.pendingTask = null;
                    }
                    // Retry a failed connection attempt a limited number of times
                    if (status != BluetoothGatt.GATT_SUCCESS && controller.state == 3 && controller.targetAddress != null) {
                        // retryCount below 2 allows two retries, each posted 500 ms after the
                        // failure. The count is reset to 0 only when the CCCD write succeeds in
                        // onDescriptorWrite.
                        if (controller.retryCount < 2) {
                            // Example: the first failure takes retryCount from 0 to 1 and retries,
                            // and the second takes it from 1 to 2 and retries. A third failure
                            // fails the check and ends in state 5.
                            controller.retryCount++;
                            Log.w("BleIr", "connect fail status=" + status + " → retry " + controller.retryCount);
                            // A mode 5 runnable is posted after 500 ms. Returning here skips
                            // updateState, so the controller's state is left unchanged during the
                            // retry.
                            handler.postDelayed(new BleIrRunnable(controller, 5), 500L);
                            return;
                        }
                    }
                    // Normal disconnects, failures outside state 3 or without a target address,
                    // and spent retries all end in state 5, with the status as the reason.
                    controller.updateState("status=" + status, 5);
                    return;
                }
                return;
            default:
                bluetoothSerialManager = (BluetoothSerialManager) target;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d("BluetoothSerialManager", "GATT Connected");
                    // Name checks need the connect permission. Without it the device is accepted
                    // and deviceName is left unchanged.
                    if (BluetoothPermissions.hasConnectPermission(bluetoothSerialManager.appContext)) {
                        String name = gatt.getDevice().getName();
                        if (name != null) {
                            // A device with a name that matches none of the configured prefixes is
                            // rejected. Its saved address is removed from prefs and from memory,
                            // and the link is disconnected. Unnamed devices, or an empty prefix
                            // list, skip this check.
                            if (bluetoothSerialManager.namePrefixes.length > 0 && !BluetoothSerialManager.matchesPrefix(bluetoothSerialManager, name)) {
                                Log.w("BluetoothSerialManager", "Device name '" + name + "' does not match prefix — clearing cached MAC");
                                bluetoothSerialManager.prefs.edit().remove("bt_device_address").apply();
                                bluetoothSerialManager.savedAddress = null;
                                try {
                                    gatt.disconnect();
                                    return;
                                } catch (Exception ignored) {
                                    return;
                                }
                            }
                        }
                        // An empty name keeps the previous deviceName.
                        if (name != null && !name.isEmpty()) {
                            bluetoothSerialManager.deviceName = name;
                        }
                    }
                    bluetoothSerialManager.setState(3);
                    bluetoothSerialManager.scheduleDelayedTask();
                    if (BluetoothPermissions.hasConnectPermission(bluetoothSerialManager.appContext)) {
                        boolean requestResult = false;
                        try {
                            // MTU 64 is requested first, and onMtuChanged then starts discovery.
                            // If the request returns false or throws, discovery starts here
                            // instead.
                            requestResult = gatt.requestMtu(64);
                        } catch (Exception ignored) {}
                        if (!requestResult) {
                            gatt.discoverServices();
                            return;
                        }
                        return;
                    }
                    return;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d("BluetoothSerialManager", "GATT Disconnected (status=" + status + ")");
                    if (BluetoothPermissions.hasConnectPermission(bluetoothSerialManager.appContext)) {
                        try {
                            // The GATT is closed only when the connect permission is held. A close
                            // failure is logged and does not stop the cleanup.
                            gatt.close();
                        } catch (Exception e) {
                            Log.e("BluetoothSerialManager", "Error closing GATT on disconnect", e);
                        }
                    }
                    // disconnectTask is removed from the main handler before the state changes.
                    bluetoothSerialManager.mainHandler.removeCallbacks(bluetoothSerialManager.disconnectTask);
                    // Cleared under lock, which is the same lock onServicesDiscovered holds when
                    // it stores the characteristic.
                    synchronized (bluetoothSerialManager.lock) {
                        bluetoothSerialManager.gatt = null;
                        bluetoothSerialManager.characteristic = null;
                    }
                    // State 1 is set before waitForLock is called.
                    bluetoothSerialManager.setState(1);
                    bluetoothSerialManager.waitForLock();
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BluetoothSerialManager bluetoothSerialManager;
        switch (kind) {
            case 0:
                BleIrController controller = (BleIrController) target;
                // A successful CCCD write finishes IR setup. It marks the link ready and
                // restores the full retry budget.
                if (descriptor != null && BleIrController.CCCD_UUID.equals(descriptor.getUuid())) {
                    // A rejected write leaves notifications off, so the link is an error, not ready.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        controller.updateState("cccd status=" + status, 6);
                        return;
                    }
                    controller.retryCount = 0;
                    try {
                        // Prefer the address of the device actually connected. Fall back to
                        // targetAddress when gatt or its device is missing, or when the call
                        // throws.
                        controller.connectedAddress = (gatt == null || gatt.getDevice() == null) ? controller.targetAddress : gatt.getDevice().getAddress();
                    } catch (Exception e) {
                        controller.connectedAddress = controller.targetAddress;
                    }
                    try {
                        // The name is null when gatt or its device is missing, or when reading it
                        // throws.
                        controller.connectedName = (gatt == null || gatt.getDevice() == null) ? null : gatt.getDevice().getName();
                    } catch (Exception e) {
                        controller.connectedName = null;
                    }
                    controller.updateState("ready", 4);
                    return;
                }
                return;
            default:
                bluetoothSerialManager = (BluetoothSerialManager) target;
                // Only writes to the client config descriptor affect the serial state.
                if (!BluetoothSerialManager.CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                    return;
                }
                // Only GATT_SUCCESS advances the state to 4. A failure is reported to the relay
                // service when one is attached.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    bluetoothSerialManager.setState(4);
                    Log.d("BluetoothSerialManager", "CCCD write OK → CONNECTED");
                    return;
                }
                Log.e("BluetoothSerialManager", "CCCD write failed: " + status);
                GattRelayService gattRelayService = bluetoothSerialManager.relayService;
                if (gattRelayService != null) {
                    // The relay service receives a failure message that includes the status code.
                    gattRelayService.onBleError("알림 활성화 실패: " + status);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        switch (kind) {
            case 0:
                // Runs whatever the status, so a rejected MTU request still goes on to enable
                // notifications.
                Log.i("BleIr", "MTU=" + mtu + " status=" + status);
                BleIrController controller = (BleIrController) target;
                // Relies on rxCharacteristic being set, because onServicesDiscovered only requests
                // the MTU after finding RX.
                gatt.setCharacteristicNotification(controller.rxCharacteristic, true);
                BluetoothGattDescriptor descriptor = controller.rxCharacteristic.getDescriptor(BleIrController.CCCD_UUID);
                // Without a CCCD, no descriptor write is made. In this class only a CCCD write
                // completion sets state 4 "ready".
                if (descriptor != null) {
                    // Android 13 added the writeDescriptor overload that takes the value. Older
                    // releases set the value on the descriptor first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        return;
                    } else {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                        return;
                    }
                }
                return;
            default:
                Log.d("BluetoothSerialManager", "MTU changed → " + mtu + " (status=" + status + ") → discoverServices");
                // The serial path only starts discovery here. Both status and mtu are ignored.
                if (BluetoothPermissions.hasConnectPermission(((BluetoothSerialManager) target).appContext)) {
                    gatt.discoverServices();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothSerialManager bluetoothSerialManager;
        switch (this.kind) {
            case 0:
                BleIrController controller = (BleIrController) target;
                // The IR path does not check status. The service lookup alone decides whether
                // setup continues.
                BluetoothGattService service = gatt.getService(BleIrController.IR_SERVICE_UUID);
                if (service == null) {
                    Log.e("BleIr", "IR service not found");
                    // A missing service tears the link down, and close failures are ignored.
                    try {
                        gatt.disconnect();
                        gatt.close();
                    } catch (Exception ignored) {
                    }
                    // controller.gatt is cleared only if it still refers to this connection, so a
                    // newer link is kept.
                    if (controller.gatt == gatt) {
                        controller.gatt = null;
                    }
                    controller.rxCharacteristic = null;
                    controller.txCharacteristic = null;
                    controller.updateState("Service not found", 6);
                    return;
                }
                controller.rxCharacteristic = service.getCharacteristic(BleIrController.RX_CHAR_UUID);
                controller.txCharacteristic = service.getCharacteristic(BleIrController.TX_CHAR_UUID);
                // RX is required and TX is optional. Without TX the device connects for receiving
                // only.
                if (controller.rxCharacteristic != null) {
                    if (controller.txCharacteristic == null) {
                        Log.i("BleIr", "TX characteristic 없음 — 수신전용 기기로 연결(송신 비활성)");
                    }
                    // onMtuChanged continues the setup by enabling RX notifications.
                    gatt.requestMtu(247);
                    return;
                }
                // With no RX characteristic, the link is torn down the same way as a missing
                // service.
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (Exception ignored) {
                }
                if (controller.gatt == gatt) {
                    controller.gatt = null;
                }
                controller.rxCharacteristic = null;
                controller.txCharacteristic = null;
                controller.updateState("RX characteristic not found", 6);
                return;
            default:
                bluetoothSerialManager = (BluetoothSerialManager) target;
                Log.d("BluetoothSerialManager", "onServicesDiscovered status=" + status + " svc(FFE0)=" + (gatt.getService(BluetoothSerialManager.SERIAL_SERVICE_UUID) != null));
                // A failed discovery returns after logging and leaves the state at 3.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                BluetoothGattService serialService = gatt.getService(BluetoothSerialManager.SERIAL_SERVICE_UUID);
                if (serialService != null) {
                    BluetoothGattCharacteristic characteristic = serialService.getCharacteristic(BluetoothSerialManager.SERIAL_CHAR_UUID);
                    if (characteristic != null) {
                        // Stored under lock, which is the same lock the disconnect branch holds
                        // when it clears the characteristic.
                        synchronized (bluetoothSerialManager.lock) {
                            bluetoothSerialManager.characteristic = characteristic;
                        }
                        if (BluetoothPermissions.hasConnectPermission(bluetoothSerialManager.appContext)) {
                            gatt.setCharacteristicNotification(characteristic, true);
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothSerialManager.CLIENT_CONFIG_UUID);
                            if (descriptor != null) {
                                // Android 13 and later pass the value to writeDescriptor. Earlier
                                // releases store it on the descriptor first.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                } else {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(descriptor);
                                }
                                Log.d("BluetoothSerialManager", "Notifications enabled on FFE1");
                            }
                        }
                        // The state stays at 3 until onDescriptorWrite reports a successful CCCD
                        // write.
                        Log.d("BluetoothSerialManager", "Service & Characteristic found, waiting for descriptor write...");
                        return;
                    }
                    Log.e("BluetoothSerialManager", "Characteristic FFE1 not found");
                    // A missing characteristic is reported to the relay service when one is
                    // attached. The state is not changed.
                    GattRelayService gattRelayService = bluetoothSerialManager.relayService;
                    if (gattRelayService != null) {
                        gattRelayService.onBleError("특성 FFE1을 찾을 수 없습니다");
                        return;
                    }
                    return;
                }
                Log.e("BluetoothSerialManager", "Service FFE0 not found");
                // A missing service is reported the same way, and the state also stays at 3.
                GattRelayService gattRelayService = bluetoothSerialManager.relayService;
                if (gattRelayService != null) {
                    gattRelayService.onBleError("서비스 FFE0을 찾을 수 없습니다");
                    return;
                }
                return;
        }
    }

    /**
     * Overload for releases before Android 13, which reads the value from the characteristic. The
     * routing is the same, plus a null check on the value for the serial path.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        BleIrController controller;
        BluetoothSerialManager bluetoothSerialManager;
        switch (kind) {
            case 0:
                if (characteristic == null) {
                    return;
                }
                controller = (BleIrController) target;
                if (BleIrController.RX_CHAR_UUID.equals(characteristic.getUuid())) {
                    BleIrController.onRxData(controller, characteristic.getValue());
                    return;
                }
                return;
            default:
                byte[] value = characteristic.getValue();
                if (value == null || !BluetoothSerialManager.SERIAL_CHAR_UUID.equals(characteristic.getUuid())) {
                    return;
                }
                Log.d("BluetoothSerialManager", "Data received (legacy): " + BluetoothSerialManager.toHexString(value));
                bluetoothSerialManager = (BluetoothSerialManager) target;
                if (bluetoothSerialManager.relayService != null) {
                    // Mode 1 marks this legacy path for DataDispatchTask.
                    bluetoothSerialManager.mainHandler.post(new DataDispatchTask(this, value, 1));
                    return;
                }
                return;
        }
    }
}
