/*
 * Runnable that carries one received byte array to the relay service, found at run time through
 * the callback's target.
 */
package unnamed;

import com.ibeacon.simulator.GattRelayService;

/**
 * Hands received bytes to the relay service. Kind 0 comes from the API 33 callback, kind 1 from the
 * legacy one; both deliver the same way.
 */
public final class DataDispatchTask implements Runnable {
    public final BleGattCallback callback;
    public final byte[] data;
    public final int kind;

    public DataDispatchTask(BleGattCallback callback, byte[] data, int kind) {
        this.callback = callback;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // target is cast to BluetoothSerialManager, so the callback must wrap one. When the
        // manager has no relay service, the data is dropped without notice.
        GattRelayService relayService = ((BluetoothSerialManager) this.callback.target).relayService;
        if (relayService != null) {
            relayService.onDataReceived(this.data);
        }
    }
}
