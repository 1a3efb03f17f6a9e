/*
 * Exercises the BLE serial link under Robolectric: MainActivity's search dialog, GattRelayService
 * started with or without an address, and its BluetoothSerialManager. Tests feed scan results and
 * GATT events through shadows and advance the main looper for posted work and timeouts. They read
 * back dialog rows, toasts, the status line, manager fields and the service's state broadcasts.
 * The states seen are 1 when idle or refused, 2 while auto-scanning, 3 while connecting and 4 once
 * connected.
 */
package com.ibeacon.simulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.TextView;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import unnamed.BluetoothSerialManager;
import unnamed.DevicePicker;

@RunWith(RobolectricTestRunner.class)
public class SerialLinkTest {
    /**
     * Four distinct addresses, so duplicates and names can be told apart per device.
     */
    static final String A = "00:11:22:33:44:55", B = "00:11:22:33:44:66", C = "00:11:22:33:44:77",
            D = "00:11:22:33:44:88";
    static final String CONNECT = "android.permission.BLUETOOTH_CONNECT";
    static final UUID FFE0 = BluetoothSerialManager.SERIAL_SERVICE_UUID, FFE1 = BluetoothSerialManager.SERIAL_CHAR_UUID;
    Application app;
    BluetoothAdapter adapter;
    /**
     * Set by start; a later start replaces it, so only the newest service is reachable through
     * this field.
     */
    ServiceController<GattRelayService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", CONNECT);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void searchListsNamedDevicesOnceAndSortsStrongestFirst() {
        MainActivity act = main();
        act.findViewById(R.id.search_button).performClick();
        // Before any result, the list holds only the searching placeholder row.
        assertEquals(List.of("검색 중…"), rows());
        ScanCallback cb = scanCb();
        // A is reported twice and only its first reading, -80 dBm, is listed; B has no name and C
        // an empty one, so both are left out.
        cb.onScanResult(1, result(A, "HM-10", -80));
        cb.onScanResult(1, result(A, "HM-10", -40));
        cb.onScanResult(1, result(B, null, -30));
        shadowOf(adapter.getRemoteDevice(C)).setName("");
        cb.onScanResult(1, result(C, "", -30));
        cb.onScanResult(1, result(D, "HM-11", -50));
        idle(0);
        // While scanning, rows keep arrival order. Once the 10 s scan ends they are sorted
        // strongest first and the scan callback is removed.
        assertEquals(List.of("HM-10 (" + A + ") -80 dBm", "HM-11 (" + D + ") -50 dBm"), rows());
        idle(10000);
        assertEquals(List.of("HM-11 (" + D + ") -50 dBm", "HM-10 (" + A + ") -80 dBm"), rows());
        assertTrue(scanner().getScanCallbacks().isEmpty());

        // A second search with no results ends on the not-found row.
        act.findViewById(R.id.search_button).performClick();
        idle(10000);
        assertEquals(List.of("장치를 찾을 수 없습니다"), rows());
    }

    @Test
    public void pickingRowConnectsThroughGattSetup() {
        MainActivity act = main();
        act.findViewById(R.id.search_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        scanCb().onScanResult(1, result(A, "HM-10", -60));
        idle(0);
        // Picking the first row only records a start intent carrying the address; the test builds
        // and starts the service itself from that intent.
        shadowOf(dialog).clickOnItem(0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(A, started.getStringExtra("address"));
        service = Robolectric.buildService(GattRelayService.class, started).create().startCommand(0, 1);
        idle(0);
        assertEquals("BLE: CONNECTING", status(act));
        BluetoothGatt gatt = service.get().bleManager.gatt;
        offer(gatt, FFE0, FFE1);
        up(gatt);
        idle(0);
        // Setup shows as the MTU log line, the CCCD write enabling notifications, and CONNECTING
        // then CONNECTED broadcasts (3, 4).
        assertTrue(ShadowLog.getLogsForTag("BluetoothSerialManager").stream().anyMatch(l -> l.msg.contains("MTU changed → 64")));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(List.of(3, 4), states());
        assertEquals("BLE: CONNECTED", status(act));
    }

    @Test
    public void ffe1NotificationShowsAsHex() {
        // The activity is built before the service connects, so its status line gets the relayed
        // bytes, shown as spaced uppercase hex.
        MainActivity act = main();
        BluetoothGatt gatt = connected(A);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, service.get().bleManager.characteristic, new byte[] {0x0A, (byte) 0xFF});
        idle(0);
        assertEquals("BLE 수신: 0A FF", status(act));
    }

    @Test
    public void refusalsAndRepeatConnectLeaveStateAlone() {
        // Each refusal (a malformed address, a disabled adapter, a missing CONNECT permission)
        // shows a toast and leaves state 1 with no state broadcast.
        BluetoothSerialManager m = start("bad").bleManager;
        assertEquals("블루투스 주소가 올바르지 않습니다", toast());
        shadowOf(adapter).setEnabled(false);
        m.connect(A);
        assertEquals("블루투스가 비활성화됨", toast());
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).denyPermissions(CONNECT);
        m.connect(A);
        assertEquals("근처 기기 권한이 필요합니다", toast());
        idle(0);
        assertEquals(1, m.state);
        assertTrue(states().isEmpty());

        shadowOf(app).grantPermissions(CONNECT);
        // Repeated connect calls, both while connecting and once connected, keep the same GATT,
        // open no second connection and broadcast 3 and 4 only once.
        m.connect(A);
        BluetoothGatt gatt = m.gatt;
        m.connect(A);
        assertSame(gatt, m.gatt);
        offer(gatt, FFE0, FFE1);
        up(gatt);
        m.connect(A);
        idle(0);
        assertSame(gatt, m.gatt);
        assertEquals(1, shadowOf(gatt.getDevice()).getBluetoothGatts().size());
        assertEquals(List.of(3, 4), states());
    }

    @Test
    public void setupErrorsReportAndNameMismatchClearsAddress() {
        BluetoothSerialManager m = start(A).bleManager;
        // A missing FFE0 service, and after a connect to B a missing FFE1 characteristic, are each
        // reported by toast.
        offer(m.gatt, UUID.randomUUID(), FFE1);
        up(m.gatt);
        assertEquals("서비스 FFE0을 찾을 수 없습니다", toast());
        m.connect(B);
        offer(m.gatt, FFE0, UUID.randomUUID());
        BluetoothGatt gatt = m.gatt;
        up(gatt);
        assertEquals("특성 FFE1을 찾을 수 없습니다", toast());
        // A failed CCCD write (status 133) is reported but leaves the manager at state 3, not
        // connected.
        shadowOf(gatt).getGattCallback().onDescriptorWrite(gatt, new BluetoothGattDescriptor(BluetoothSerialManager.CLIENT_CONFIG_UUID, 0), 133);
        assertEquals("알림 활성화 실패: 133", toast());
        assertEquals(3, m.state);

        // With prefix HM, a connected device named XX-1 is rejected. The saved address is cleared
        // in memory and in AppPrefs, the GATT is closed and the state returns to 1.
        BluetoothSerialManager prefixed = new BluetoothSerialManager(app, "HM");
        prefixed.connect(C);
        gatt = prefixed.gatt;
        shadowOf(gatt.getDevice()).setName("XX-1");
        shadowOf(gatt).notifyConnection(C);
        assertNull(prefixed.savedAddress);
        assertFalse(app.getSharedPreferences("AppPrefs", 0).contains("bt_device_address"));
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(1, prefixed.state);
    }

    @Test
    public void setupTimeoutDisconnectAndCancelReturnToDisconnected() {
        MainActivity act = main();
        // With no services and no link, after 15 s the setup timeout toasts, reports DISCONNECTED
        // and drops the GATT.
        BluetoothSerialManager m = start(A).bleManager;
        idle(15000);
        assertEquals("연결 시간 초과", toast());
        assertEquals("BLE: DISCONNECTED", status(act));
        assertNull(m.gatt);

        // connected replaces the service field. A connected link survives the 15 s timeout, and
        // destroying that service closes its GATT and returns to state 1.
        BluetoothGatt gatt = connected(B);
        idle(15000);
        assertEquals(4, service.get().bleManager.state);
        service.destroy();
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(1, service.get().bleManager.state);

        // m still belongs to the first service, which was never destroyed. Cancelling mid-connect
        // sets state 1 at once, while the GATT is closed and cleared within the next 2 s.
        m.connect(C);
        gatt = m.gatt;
        m.cancelAutoConnect();
        assertEquals(1, m.state);
        idle(2000);
        assertNull(m.gatt);
        assertTrue(shadowOf(gatt).isClosed());

        // cancelAutoConnect also stops a list scan started for the picker.
        m.startListScan(new DevicePicker(act));
        m.cancelAutoConnect();
        assertTrue(scanner().getScanCallbacks().isEmpty());
    }

    @Test
    public void autoConnectScanConnectsFirstMatchAndFailureEndsScan() {
        // Without an address the service auto-scans (state 2). An unnamed result is skipped, the
        // HM-10 match connects and the scan stops.
        BluetoothSerialManager m = start(null).bleManager;
        assertEquals(2, m.state);
        ScanCallback cb = scanCb();
        cb.onScanResult(1, result(B, null, -40));
        cb.onScanResult(1, result(A, "HM-10", -70));
        assertEquals(3, m.state);
        assertEquals(A, m.gatt.getDevice().getAddress());
        assertTrue(scanner().getScanCallbacks().isEmpty());

        // A scan failure with error 2 returns to state 1 and shows the code in a toast.
        m.startScan();
        scanCb().onScanFailed(2);
        assertEquals(1, m.state);
        assertEquals("BLE 스캔 실패: 2", toast());
    }

    /**
     * Builds and starts the service with an optional address extra, then drains the main looper so
     * work posted at start runs.
     */
    private GattRelayService start(String address) {
        Intent intent = new Intent(app, GattRelayService.class);
        if (address != null) intent.putExtra("address", address);
        service = Robolectric.buildService(GattRelayService.class, intent).create().startCommand(0, 1);
        idle(0);
        return service.get();
    }

    /**
     * Starts a service for address and completes setup: FFE0/FFE1 offered, link up, posted work
     * run.
     */
    private BluetoothGatt connected(String address) {
        BluetoothGatt gatt = start(address).bleManager.gatt;
        offer(gatt, FFE0, FFE1);
        up(gatt);
        idle(0);
        return gatt;
    }

    // A discoverable service holding one notifying characteristic with its CCCD.
    private static void offer(BluetoothGatt gatt, UUID svc, UUID chr) {
        BluetoothGattService s = new BluetoothGattService(svc, 0);
        // Property 0x10 is NOTIFY; allowing notification on the shadow lets the manager enable it.
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(chr, 0x10, 0);
        ch.addDescriptor(new BluetoothGattDescriptor(BluetoothSerialManager.CLIENT_CONFIG_UUID, 0));
        s.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(gatt).allowCharacteristicNotification(ch);
    }

    /**
     * Builds one complete-local-name AD structure. For "HM-10" the record is 7 bytes: 6, 9, then
     * the five name bytes, the length byte counting the type plus the name. A null name gives an
     * empty record.
     */
    private ScanResult result(String address, String name, int rssi) {
        byte[] adv = new byte[0];
        if (name != null) {
            byte[] n = name.getBytes();
            adv = new byte[n.length + 2];
            adv[0] = (byte) (n.length + 1);
            adv[1] = 0x09;
            System.arraycopy(n, 0, adv, 2, n.length);
        }
        return new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(adv), rssi, 0);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Raises a successful connection (status 0, new state 2) from the device's shadow; callers
     * idle afterwards when posted work must run.
     */
    private static void up(BluetoothGatt gatt) {
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(0, 2);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * The first registered scan callback; tests use it only while one scan is active.
     */
    private ScanCallback scanCb() {
        return scanner().getScanCallbacks().iterator().next();
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    /**
     * The state extras of every ACTION_STATE broadcast so far, in send order, with 0 when the
     * extra is missing.
     */
    private List<Integer> states() {
        List<Integer> states = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (GattRelayService.ACTION_STATE.equals(i.getAction())) states.add(i.getIntExtra("state", 0));
        return states;
    }

    /**
     * Labels of the latest dialog's list rows, placeholder rows included.
     */
    private static List<String> rows() {
        Adapter rows = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) labels.add(String.valueOf(rows.getItem(i)));
        return labels;
    }

    private static String status(MainActivity act) {
        return ((TextView) act.findViewById(R.id.status)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
