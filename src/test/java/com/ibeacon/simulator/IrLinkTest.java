/*
 * Drives MainActivity's BleIrController through Robolectric Bluetooth shadows. Tests start an IR
 * search, feed scan results and GATT callbacks by hand, then advance the main looper so posted
 * work and timers run. The controller's fields (state, gatt, pendingTask, txQueue, txBusy) are
 * read directly. This checks that a link moves from state 3 to ready state 4, or ends in state 5
 * (link failure with its status) or 6 (setup error), as the status line shows.
 */
package com.ibeacon.simulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.BleIrController.*;

import android.bluetooth.*;
import android.bluetooth.le.*;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import unnamed.BleIrController;

@RunWith(RobolectricTestRunner.class)
public class IrLinkTest {
    static final String A = "00:11:22:33:44:55";
    MainActivity act;
    BleIrController c;
    /**
     * Read when the test object is built, before setUp enables it through its shadow; every helper
     * uses this same default adapter.
     */
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(adapter).setEnabled(true);
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity's own controller, so button clicks and hand-fed callbacks act on one
        // object.
        c = act.irController;
    }

    BluetoothDevice dev(String addr, String name) {
        BluetoothDevice d = adapter.getRemoteDevice(addr);
        shadowOf(d).setName(name);
        return d;
    }

    /**
     * Builds a scan result whose record holds one complete-local-name AD structure, or no record
     * when adv is null. For "TV" the bytes are 3, 9, 'T', 'V': the length byte counts the type
     * byte plus the name.
     */
    static ScanResult result(BluetoothDevice d, String adv) {
        byte[] r = adv == null ? null : ("__" + adv).getBytes();
        if (r == null) return new ScanResult(d, null, -50, 0);
        r[0] = (byte) (r.length - 1);
        r[1] = 9; // complete local name
        return new ScanResult(d, ScanRecord.parseFromBytes(r), -50, 0);
    }

    /**
     * An IR service with an optional RX characteristic (NOTIFY property, READ permission) that
     * carries its CCCD, and an optional TX characteristic (WRITE property and permission), so
     * tests can withhold either.
     */
    static BluetoothGattService service(boolean rx, boolean tx) {
        BluetoothGattService s = new BluetoothGattService(IR_SERVICE_UUID, 0);
        if (rx) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(RX_CHAR_UUID, 16, 1);
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID, 17));
            s.addCharacteristic(ch);
        }
        if (tx) s.addCharacteristic(new BluetoothGattCharacteristic(TX_CHAR_UUID, 8, 16));
        return s;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; 0 only drains
     * what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * idle(0) lets work the click posted run before the test asserts.
     */
    void click(int id) {
        act.findViewById(id).performClick();
        idle(0);
    }

    String status() {
        return ((TextView) act.findViewById(R.id.status)).getText().toString();
    }

    // IR search finds the device by its own name; its GATT offers svc; up: the link comes up.
    BluetoothGatt connect(BluetoothGattService svc, boolean up) {
        click(R.id.ir_search_button);
        shadowOf(c.scanner).getScanCallbacks().iterator().next().onScanResult(1, result(dev(A, "IR-A"), null));
        // The scan result alone makes the controller open GATT, so the service is added here,
        // before any connection event reaches setup.
        BluetoothGatt g = c.gatt;
        shadowOf(g).addDiscoverableService(svc);
        if (up) link(g, 0, 2);
        return g;
    }

    /**
     * Status 0 with newState 2 is a successful connect, 0 with 0 a clean disconnect, and 133 with
     * 0 a failed attempt; idle(0) runs what the controller posts in reply.
     */
    static void link(BluetoothGatt g, int status, int newState) {
        shadowOf(g).getGattCallback().onConnectionStateChange(g, status, newState);
        idle(0);
    }

    /**
     * A new characteristic carrying only the UUID is passed, so the controller is tested on
     * routing by UUID.
     */
    static void rx(BluetoothGatt g, UUID uuid, byte[] data) {
        shadowOf(g).getGattCallback().onCharacteristicChanged(g, new BluetoothGattCharacteristic(uuid, 16, 1), data);
        idle(0);
    }

    @Test
    public void searchConnectsFirstMatchAndArmsOneTimeout() {
        BluetoothDevice other = dev("00:00:00:00:00:01", "TV");
        // A device named TV is offered to the scanner and must never get a GATT connection.
        shadowOf(c.scanner).addScanResult(result(other, "TV"));
        click(R.id.ir_search_button);
        ScanCallback cb = shadowOf(c.scanner).getScanCallbacks().iterator().next();
        // The device name stays null, so this match comes from the advertised name IR-A.
        BluetoothDevice a = dev(A, null);
        cb.onScanResult(1, result(a, "IR-A"));
        assertEquals(3, c.state);
        assertEquals(A, c.targetAddress);
        // Matching stops the scan, so no callback remains registered.
        assertTrue(shadowOf(c.scanner).getScanCallbacks().isEmpty());
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        assertSame(c.gatt, shadowOf(a).getBluetoothGatts().get(0));
        Runnable first = c.pendingTask;
        BluetoothGatt g = c.gatt;
        // A second match must open no other GATT and arm no other timeout; the first task is still
        // queued on the handler.
        cb.onScanResult(1, result(dev("00:00:00:00:00:02", "IR-B"), null));
        assertSame(g, c.gatt);
        assertSame(first, c.pendingTask);
        assertTrue(c.handler.hasCallbacks(first));
    }

    @Test
    public void setupReachesReadyAfterFailedAttempt() {
        // The first attempt fails with 133. After 500 ms the controller retries with a fresh GATT,
        // which is read again below.
        link(connect(service(true, true), false), 133, 0);
        idle(500);
        BluetoothGatt g = c.gatt;
        shadowOf(g).addDiscoverableService(service(true, true));
        link(g, 0, 2);
        // Setup shows as the MTU log line, the CCCD write enabling notifications, the ready
        // status, the stored address and name, and a retry count back at 0.
        assertTrue(ShadowLog.getLogsForTag("BleIr").stream().anyMatch(l -> l.msg.startsWith("MTU=247")));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(g).getLatestWrittenBytes());
        assertEquals("IR: 4 (ready)", status());
        assertEquals(A, c.connectedAddress);
        assertEquals("IR-A", c.connectedName);
        assertEquals(0, c.retryCount);
    }

    @Test
    public void receiveOnlyDeviceShowsRxButRefusesToSend() {
        BluetoothGatt g = connect(service(true, false), true);
        idle(15000); // the connect timeout leaves a ready link alone
        assertEquals(4, c.state);
        // An RX notification shows its bytes as uppercase hex; a TX one is ignored and leaves the
        // status unchanged.
        rx(g, RX_CHAR_UUID, new byte[] {1, (byte) 0xAB});
        assertEquals("IR 수신: 01 AB", status());
        rx(g, TX_CHAR_UUID, new byte[] {9});
        assertEquals("IR 수신: 01 AB", status());
        // With no TX characteristic, sending is refused by toast.
        click(R.id.ir_send_button);
        assertEquals("송신할 수 없는 기기입니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendWritesLastFrameInFragmentsOneAtATime() {
        BluetoothGatt g = connect(service(true, true), true);
        // A 500-byte frame goes out in ATT-sized pieces: MTU 247 minus 3 is 244, so writes of 244,
        // 244 and 12 bytes.
        byte[] f = new byte[500];
        for (int i = 0; i < f.length; i++) f[i] = (byte) i;
        rx(g, RX_CHAR_UUID, f);
        // No idle after the click: the first fragment is written during the click, and each
        // runOneTask lets one queued task through, after which the next fragment must be the
        // latest write.
        act.findViewById(R.id.ir_send_button).performClick();
        for (int start = 0; start < 500; start += 244) {
            assertArrayEquals(Arrays.copyOfRange(f, start, Math.min(500, start + 244)), shadowOf(g).getLatestWrittenBytes());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // After the last fragment the sender is free again.
        assertFalse(c.txBusy);
    }

    @Test
    public void missingServiceOrRxOrTimeoutEndsInError() {
        // Three setup errors in turn, each closing its GATT: no IR service, an IR service without
        // RX, and no link within 15 s; a new search still works after each.
        BluetoothGatt g = connect(new BluetoothGattService(UUID.randomUUID(), 0), true);
        assertEquals("IR: 6 (Service not found)", status());
        assertTrue(shadowOf(g).isClosed());
        g = connect(service(false, true), true);
        assertEquals("IR: 6 (RX characteristic not found)", status());
        assertTrue(shadowOf(g).isClosed());
        g = connect(service(true, true), false);
        idle(15000);
        assertEquals("IR: 6 (connect timeout)", status());
        assertTrue(shadowOf(g).isClosed());
    }

    @Test
    public void failedConnectRetriedTwiceAndCleanDisconnectResets() {
        connect(service(true, true), false);
        // One attempt plus two retries. Each 133 failure drops gatt at once, and the retry fires
        // at exactly 500 ms, so 499 ms is not enough. After the third failure no retry follows and
        // the state is 5.
        for (int i = 0; i < 3; i++) {
            link(c.gatt, 133, 0);
            idle(499);
            assertNull(c.gatt);
            idle(1);
        }
        assertEquals("IR: 5 (status=133)", status());
        BluetoothGatt g = connect(service(true, true), true);
        // 600 received bytes make fragments of 244, 244 and 112; with the shadow answering writes
        // with 257, two fragments still wait in txQueue after the click.
        rx(g, RX_CHAR_UUID, new byte[600]);
        shadowOf(g).setWriteCharacteristicResult(257);
        click(R.id.ir_send_button);
        assertEquals(2, c.txQueue.size());
        Runnable timeout = c.pendingTask;
        // A clean disconnect must empty the queue, clear txBusy, cancel the task pending at that
        // moment, and report state 5 with status 0.
        link(g, 0, 0);
        assertTrue(c.txQueue.isEmpty() && !c.txBusy && !c.handler.hasCallbacks(timeout));
        assertEquals("IR: 5 (status=0)", status());
    }
}
