package unnamed;

import android.content.Context;
import android.os.Build;

public final class BluetoothPermissions {
    public static boolean hasConnectPermission(Context context) {
        // Before API 31 connecting needs no runtime permission.
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        return context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0;
    }

    public static boolean hasScanPermission(Context context) {
        // Before API 31 a BLE scan needs the fine location permission.
        String permission = Build.VERSION.SDK_INT >= 31 ? "android.permission.BLUETOOTH_SCAN" : "android.permission.ACCESS_FINE_LOCATION";
        return context.checkSelfPermission(permission) == 0;
    }

    public static boolean hasBluetoothPermissions(Context context) {
        return hasConnectPermission(context) && hasScanPermission(context);
    }
}
