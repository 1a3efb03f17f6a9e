package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ibeacon.simulator.GattRelayService;
import com.ibeacon.simulator.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * One runnable for several unrelated jobs. The kind value picks the branch and fixes the types
 * that first and second are cast to, so a mismatched pair fails with ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QueuedExecutor queuedExecutor = (QueuedExecutor) this.first;
                Runnable queuedTask = (Runnable) this.second;
                // scheduleNext runs in finally so the queue keeps moving even when the task
                // throws.
                try {
                    queuedTask.run();
                    return;
                } finally {
                    queuedExecutor.scheduleNext();
                }
            case 1:
                DevicePicker picker = (DevicePicker) this.first;
                ArrayList found = (ArrayList) this.second;
                ArrayList addresses = picker.addresses;
                ArrayList labels = picker.labels;
                // nothing found while the dialog is still open: show a placeholder row
                if (found.isEmpty() && picker.dialog.isShowing()) {
                    // Labels and addresses are cleared together to keep the two lists aligned by
                    // index.
                    labels.clear();
                    addresses.clear();
                    labels.add("\uc7a5\uce58\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
                    // The empty address pairs with the placeholder label so both lists stay the
                    // same length.
                    addresses.add("");
                    picker.adapter.notifyDataSetChanged();
                } else if (!found.isEmpty()) {
                    // the finished scan's rows, strongest first
                    labels.clear();
                    addresses.clear();
                    for (Object entry : found) {
                        labels.add(entry.toString());
                        addresses.add(((ScanEntry) entry).address);
                    }
                    picker.adapter.notifyDataSetChanged();
                }
                return;
            case 2:
                ScanDispatcher foundCallback = (ScanDispatcher) this.first;
                ScanEntry device = (ScanEntry) this.second;
                BluetoothSerialManager bluetoothSerialManager = (BluetoothSerialManager) foundCallback.owner;
                DevicePicker resultPicker = bluetoothSerialManager.resultCallback;
                ArrayList resultAddresses = resultPicker.addresses;
                ArrayList resultLabels = resultPicker.labels;
                // the first result replaces the placeholder rows
                if (resultPicker.clearOnNext) {
                    resultLabels.clear();
                    resultAddresses.clear();
                    resultPicker.clearOnNext = false;
                }
                // Label and address are appended in the same step, so position i in one list
                // matches position i in the other.
                resultLabels.add(device.toString());
                resultAddresses.add(device.address);
                resultPicker.adapter.notifyDataSetChanged();
                return;
            case 3:
                ActivityHost host = (ActivityHost) this.first;
                androidx.activity.a target = (androidx.activity.a) this.second;
                // The attach work is queued on host.tasks, not run here.
                host.tasks.add(new HostAttachTask(target, host));
                return;
            case 4:
                LazyProviderSlot slot = (LazyProviderSlot) this.first;
                ValueProvider provided = (ValueProvider) this.second;
                Object current = slot.delegate;
                ProviderHandler handler = null;
                // A slot can be provided only once. The first call swaps EMPTY_DELEGATE for the
                // provider, and any later call ends in illegalState.
                if (current == LazyProviderSlot.EMPTY_DELEGATE) {
                    // Reading and clearing pendingHandler under the lock hands it to a single
                    // caller. The handler then runs after the lock is released.
                    synchronized (slot) {
                        ProviderHandler pending = slot.pendingHandler;
                        slot.pendingHandler = null;
                        slot.delegate = provided;
                        handler = pending;
                    }
                    handler.handle(provided);
                    return;
                }
                Callbacks.illegalState("provide() can be called only once.");
                return;
            case 5:
                SetProviderHolder holder = (SetProviderHolder) this.first;
                ValueProvider provider = (ValueProvider) this.second;
                // The null check and the add share the holder lock, so a provider goes into
                // exactly one of the two collections.
                synchronized (holder) {
                    if (holder.values == null) {
                        holder.pendingProviders.add(provider);
                        return;
                    }
                    holder.values.add(provider.get());
                }
                return;
            case 6:
                ThreadSettings settings = (ThreadSettings) this.first;
                Runnable runnable = (Runnable) this.second;
                // Priority and thread policy are set on the current thread before the wrapped
                // runnable, so it runs with them. A null policy leaves the existing one in place.
                android.os.Process.setThreadPriority(settings.priority);
                StrictMode.ThreadPolicy threadPolicy = settings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 7:
                Callable callable = (Callable) this.first;
                CallableCompleter completer = (CallableCompleter) this.second;
                try {
                    Object result = callable.call();
                    TrackedFuture future = (TrackedFuture) completer.future;
                    // a null result is stored as a sentinel so it differs from "not yet set"
                    Object value = result == null ? FutureState.NULL_RESULT : result;
                    // casValue from null succeeds only if the future has no value yet. If it is
                    // already completed, the result is dropped and complete is not called.
                    if (FutureState.ATOMIC.casValue(future, null, value)) {
                        FutureState.complete(future);
                    }
                } catch (Exception callError) {
                    // Any exception from call fails the future instead of escaping the worker
                    // thread.
                    completer.setException(callError);
                }
                return;
            case 8:
                String nodePath = (String) this.first;
                String childKey = (String) this.second;
                try {
                    DatabaseClient client = DatabaseClient.getInstance();
                    client.ensureStarted();
                    SyncRepository repository = client.repository;
                    Path root = Path.ROOT;
                    if (root.isEmpty()) {
                        PathValidator.validateRootPathString(nodePath);
                    } else {
                        PathValidator.validatePathString(nodePath);
                    }
                    Path devicePath = root.child(new Path(nodePath));
                    // Writes the current time in epoch milliseconds to
                    // nodePath/childKey/created_at.
                    PendingTask task = new DbReference(repository, devicePath).child(childKey).child("created_at").setValue(System.currentTimeMillis());
                    TaskCallback successCallback = new TaskCallback(nodePath, 2, childKey);
                    CallbackExecutor mainExecutor = ExecutorHolder.MAIN;
                    // Both listeners run on the main executor.
                    task.addSuccessListener(mainExecutor, successCallback);
                    task.addFailureListener(mainExecutor, new Callbacks(7));
                    return;
                } catch (Exception registerError) {
                    Log.e("DeviceIdGenerator", "Firebase \ub4f1\ub85d \uc911 \uc5d0\ub7ec", registerError);
                    return;
                }
            case 9:
                LinkHandler linkHandler = (LinkHandler) this.first;
                String remoteId = (String) this.second;
                MainActivity mainActivity = linkHandler.activity;
                // The remote id is stored before the link request is sent.
                mainActivity.setRemoteId(remoteId);
                String product = mainActivity.prefs.getString("bridge_product", "");
                BridgeRequest request = new BridgeRequest(5);
                String normalized = BridgeRequest.normalizeProduct(product);
                // An empty normalized product leaves request.product as it is.
                if (!normalized.isEmpty()) {
                    request.product = normalized;
                }
                request.send(remoteId, "link");
                return;
            case 10:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                CompletionCallback messagingCompletion = (CompletionCallback) this.second;
                try {
                    // The task is completed either way: with the value as result, or with the
                    // exception as failure.
                    messagingCompletion.setResult(firebaseMessaging.blockingGetToken());
                    return;
                } catch (Exception messagingError) {
                    messagingCompletion.setException(messagingError);
                    return;
                }
            case 11:
                GattRelayService gattRelayService = (GattRelayService) this.first;
                String address = (String) this.second;
                BluetoothSerialManager bleManager = gattRelayService.bleManager;
                // Nothing happens without a BLE manager and a non-empty address.
                if (bleManager == null || address == null || address.isEmpty()) {
                    return;
                }
                bleManager.connect(address);
                return;
            case 12:
                BlockingSource source = (BlockingSource) this.first;
                CompletionCallback sourceCompletion = (CompletionCallback) this.second;
                try {
                    sourceCompletion.setResult(source.load());
                    return;
                } catch (Exception loadError) {
                    sourceCompletion.setException(loadError);
                    return;
                }
            case 13:
                JobService jobService = (JobInfoSchedulerService) this.first;
                // false tells the scheduler that the job needs no reschedule.
                jobService.jobFinished((JobParameters) this.second, false);
                return;
            default:
                ((Listener) this.first).applyTypeface((Typeface) this.second);
                return;
        }
    }
}
