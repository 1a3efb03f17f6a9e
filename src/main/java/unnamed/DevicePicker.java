/*
 * Alert dialog listing devices found by a list scan on its own BluetoothSerialManager. addresses
 * and labels are parallel lists, so row i maps to address i. show adds a placeholder row, opens
 * the dialog and starts the scan. Choosing a row starts GattRelayService for that address, and
 * dismissing the dialog stops the scan.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.ibeacon.simulator.GattRelayService;

import java.util.ArrayList;

/**
 * Device search dialog: rows come from the manager's list scan, labels and addresses kept by index.
 */
public final class DevicePicker implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final Activity activity;
    public final BluetoothSerialManager manager;
    public final ArrayList addresses = new ArrayList();
    public final ArrayList labels = new ArrayList();
    public final ArrayAdapter adapter;
    public final AlertDialog dialog;
    public boolean clearOnNext;

    public DevicePicker(Activity activity) {
        this.activity = activity;
        this.manager = new BluetoothSerialManager(activity, "");
        // The adapter reads the labels list itself rather than a copy.
        this.adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, this.labels);
        this.dialog = new AlertDialog.Builder(activity).setTitle("장치 검색").setAdapter(this.adapter, this).setNegativeButton("닫기", null).create();
        this.dialog.setOnDismissListener(this);
    }

    public final void show() {
        // The searching row is replaced by the first result.
        this.labels.add("검색 중…");
        // The placeholder gets an empty address so its index lines up with its label, and tapping
        // it does nothing.
        this.addresses.add("");
        this.clearOnNext = true;
        this.dialog.show();
        this.manager.startListScan(this);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String address = (String) this.addresses.get(which);
        if (!address.isEmpty()) {
            // With an address extra the service connects straight to that device instead of
            // scanning.
            this.activity.startService(new Intent(this.activity, GattRelayService.class).putExtra("address", address));
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.manager.stopListScan();
    }
}
