/*
 * Static permission checks for BLE work, split at API 31, where Bluetooth has runtime permissions
 * of its own. BleIrController calls hasBluetoothPermissions before scanning.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class BluetoothPermissions {
    public static boolean hasConnectPermission(Context context) {
        // Before API 31 connecting needs no runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasScanPermission(Context context) {
        // Before API 31 a BLE scan needs the fine location permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothPermissions(Context context) {
        // Short-circuits, so the scan check is skipped when connect is denied.
        return hasConnectPermission(context) && hasScanPermission(context);
    }
}
