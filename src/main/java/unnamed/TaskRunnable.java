package unnamed;

import com.ibeacon.simulator.GattRelayService;

/**
 * Kind 1 tells the manager's relay service about a state change on the main thread.
 */
public final class TaskRunnable implements Runnable {
    public final BluetoothSerialManager manager;
    public final int state;
    public final int kind;

    public TaskRunnable(BluetoothSerialManager manager, int state, int kind) {
        this.manager = manager;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GattRelayService relayService = this.manager.relayService;
        if (relayService != null) {
            relayService.onStateChanged(this.state);
        }
    }
}
