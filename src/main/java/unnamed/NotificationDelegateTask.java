/*
 * Runs only when the Binder calling uid matches the app's own uid. In that case it saves a
 * preference flag and sets or clears the notification delegate; otherwise it logs an error. In
 * every case the completer receives a null result in the finally block, so anyone waiting on it is
 * released even on rejection or an exception.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

public final class NotificationDelegateTask implements Runnable {
    public final Context context;
    public final boolean enabled;
    public final CompletionCallback completer;

    public NotificationDelegateTask(Context context, boolean enabled, CompletionCallback completer) {
        this.context = context;
        this.enabled = enabled;
        this.completer = completer;
    }

    public final void run() {
        try {
            // Outside a Binder transaction getCallingUid returns this process's own uid, so local
            // calls pass the check.
            if (Binder.getCallingUid() == this.context.getApplicationInfo().uid) {
                SharedPreferences.Editor edit = PreferenceUtils.getPreferences(this.context).edit();
                // The flag is written before the delegate changes; apply() saves it
                // asynchronously.
                edit.putBoolean("proxy_notification_initialized", true);
                edit.apply();
                NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
                if (this.enabled) {
                    NotificationDelegateUtils.setGmsDelegate(notificationManager);
                } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                    NotificationDelegateUtils.clearDelegate(notificationManager);
                }
            } else {
                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + this.context.getPackageName());
            }
        } finally {
            this.completer.setResult(null);
        }
    }
}
