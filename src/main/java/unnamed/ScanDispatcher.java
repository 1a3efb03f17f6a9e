package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.util.Log;

import com.ibeacon.simulator.GattRelayService;

import java.util.Iterator;

/**
 * ScanCallback shared by several scanners, selected by {@code mode}:
 *   - 0: BluetoothSerialManager device scan — finds device by name, connects via GATT
 *   - 1: BluetoothSerialManager list scan   — collects matching devices, reports via callback
 *   - otherwise: BLE IR scan owned by BleIrController — connects to the first matching device
 */
public final class ScanDispatcher extends ScanCallback {

    public final int    mode;   // 0=scanCallback, 1=listScanCallback, otherwise BLE IR scan
    public final Object owner;  // BluetoothSerialManager for modes 0 and 1, BleIrController otherwise

    /**
     * The owner must match the mode (BluetoothSerialManager for 0 and 1, BleIrController otherwise),
     * or the casts in the callbacks throw ClassCastException.
     */
    public ScanDispatcher(int mode, Object owner) { this.mode = mode; this.owner = owner; }

    @Override
    public void onScanFailed(int errorCode) {
        switch (mode) {
            case 0: {
                // scanCallback — marks scanning=false & state 1
                Log.e("BluetoothSerialManager", "Scan failed: " + errorCode);
                BluetoothSerialManager manager = (BluetoothSerialManager) owner;
                manager.scanning = false;
                manager.setState(1);
                GattRelayService relayService = manager.relayService;
                if (relayService != null)
                    relayService.onBleError("BLE 스캔 실패: " + errorCode);
                break;
            }
            case 1: {
                // listScanCallback — only changes the state to 1
                Log.e("BluetoothSerialManager", "List scan failed: " + errorCode);
                ((BluetoothSerialManager) owner).setState(1);
                break;
            }
            default:
                // For the IR scan, a failure only reaches the base ScanCallback; no state is
                // changed here.
                super.onScanFailed(errorCode);
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        switch (mode) {
            case 0: {
                // scanCallback logic — connects to matching device
                BluetoothDevice device = result.getDevice();
                BluetoothSerialManager manager = (BluetoothSerialManager) owner;
                // Permission is checked before the device name is read, and checked again before
                // connectGatt.
                if (!BluetoothPermissions.hasBluetoothPermissions(manager.appContext)) return;
                String name = BluetoothSerialManager.getDeviceName(result);
                if (name == null || !BluetoothSerialManager.matchesPrefix(manager, name)) return;

                Log.d("BluetoothSerialManager", "Found BLE device: " + name + " [" + device.getAddress() + "]");
                manager.stopScan();
                manager.deviceName = name;
                manager.savedAddress = device.getAddress();
                manager.prefs.edit().putString("bt_device_address", manager.savedAddress).apply();

                // The previous connection is closed before manager.gatt is overwritten below.
                manager.closeGatt();
                manager.setState(3);

                if (BluetoothPermissions.hasBluetoothPermissions(manager.appContext)) {
                    BluetoothGatt gatt;
                    // The handle is stored under manager.lock, and the local copy is used for the
                    // null check after the lock is released.
                    synchronized (manager.lock) {
                        gatt = manager.gatt = device.connectGatt(manager.appContext, false, manager.gattCallback, BluetoothDevice.TRANSPORT_LE);
                    }
                    // connectGatt can return null; the state then goes back to 1, as after a
                    // failed scan.
                    if (gatt == null) {
                        Log.e("BluetoothSerialManager", "connectGatt returned null");
                        manager.setState(1);
                    } else {
                        // The delayed task is scheduled only when a connection attempt actually
                        // started.
                        manager.scheduleDelayedTask();
                    }
                } else {
                    manager.setState(1);
                }
                break;
            }
            case 1: {
                // listScanCallback logic — collects devices, ignores duplicates
                BluetoothDevice device = result.getDevice();
                BluetoothSerialManager manager = (BluetoothSerialManager) owner;
                if (!BluetoothPermissions.hasBluetoothPermissions(manager.appContext)) return;
                String name = BluetoothSerialManager.getDeviceName(result);
                Log.d("BluetoothSerialManager", "RAW scan: name=" + name + " addr=" + device.getAddress() + " rssi=" + result.getRssi());
                // Unlike mode 0, empty names are dropped here as well as null ones.
                if (name == null || name.isEmpty()) return;
                if (!BluetoothSerialManager.matchesPrefix(manager, name)) return;
                String addr = device.getAddress();
                ScanEntry entry;
                // duplicate check
                synchronized (manager.scanResults) {
                    Iterator iterator = manager.scanResults.iterator();
                    while (iterator.hasNext()) {
                        if (((ScanEntry) iterator.next()).address.equals(addr)) return;
                    }
                    entry = new ScanEntry(result.getRssi(), name, addr);
                    manager.scanResults.add(entry);
                }
                Log.d("BluetoothSerialManager", "List scan found: " + name + " [" + addr + "] rssi=" + result.getRssi());
                // post on main thread
                if (manager.resultCallback != null) {
                    // The callback runs on the main thread; the null check happens here on the
                    // scan thread.
                    manager.mainHandler.post(new DispatchRunnable(this, 2, entry));
                }
                break;
            }
            default: {
                // BLE IR scan — stops scanning and connects to the first matching device
                BleIrController irManager = (BleIrController) owner;
                BluetoothDevice device = result.getDevice();
                // Results still queued after the first match find the state past 2 and are dropped.
                if (device == null || irManager.state != 2) return;
                String deviceName;
                if (result.getScanRecord() != null) {
                    deviceName = result.getScanRecord().getDeviceName();
                } else {
                    deviceName = null;
                }
                // Either the advertised name or the device's own name may match.
                if (!DeviceNameFilter.matches(deviceName) && !DeviceNameFilter.matches(device.getName())) return;

                Log.i("BleIr", "Found: " + device.getAddress() + " name="
                        + (deviceName == null ? device.getName() : deviceName));
                // A failing stopScan is ignored so that the connection attempt still goes ahead.
                try {
                    irManager.scanner.stopScan(this);
                } catch (Exception ignored) {
                }
                irManager.updateState(device.getAddress(), 3);
                irManager.gatt = device.connectGatt(irManager.context, false, irManager.gattCallback, BluetoothDevice.TRANSPORT_LE);
                Handler handler = irManager.handler;
                BleIrRunnable pending = irManager.pendingTask;
                // Only one timeout is ever pending: the earlier one is removed before the new
                // 15000 ms one is posted.
                if (pending != null) {
                    handler.removeCallbacks(pending);
                    irManager.pendingTask = null;
                }
                // replace any pending task with a new one after 15 s
                handler.postDelayed(irManager.pendingTask = new BleIrRunnable(irManager, 3), 15000L);
                break;
            }
        }
    }
}
