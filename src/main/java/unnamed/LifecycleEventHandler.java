/*
 * Reacts to lifecycle events for one of three targets, chosen by kind. Kinds 0 and 1 cast target
 * to HostActivity, and any other kind casts it to ActivityState. Kind 0 cancels pending input
 * events on the decor view at ON_STOP. Kind 1 cleans up at ON_DESTROY. Other kinds track whether
 * the owner is between ON_START and ON_STOP.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class LifecycleEventHandler implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public LifecycleEventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent) {
        switch (this.kind) {
            case 0:
                if (lifecycleEvent == LifecycleEvent.ON_STOP) {
                    Window window = ((HostActivity) this.target).getWindow();
                    if (window == null) {
                        return;
                    }
                    // peekDecorView does not create the decor view, so a window that never built
                    // one is skipped.
                    View decorView = window.peekDecorView();
                    if (decorView == null) {
                        return;
                    }
                    decorView.cancelPendingInputEvents();
                    return;
                }
                return;
            case 1:
                HostActivity hostActivity = (HostActivity) this.target;
                if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
                    // The retained store is cleared only when the activity is not being recreated
                    // for a configuration change, so its contents survive a rotation.
                    hostActivity.contextHolder.context = null;
                    if (!hostActivity.isChangingConfigurations()) {
                        hostActivity.getRetainedStore().clear();
                    }
                    DrawListener drawListener = hostActivity.drawListener;
                    Activity activity = drawListener.activity;
                    // Both the posted callback and the draw listener registration are removed from
                    // the decor view.
                    activity.getWindow().getDecorView().removeCallbacks(drawListener);
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(drawListener);
                    return;
                }
                return;
            default:
                ActivityState activityState = (ActivityState) this.target;
                // Throws NullPointerException at once if target is null.
                activityState.getClass();
                if (lifecycleEvent == LifecycleEvent.ON_START) {
                    activityState.started = true;
                    return;
                } else {
                    if (lifecycleEvent != LifecycleEvent.ON_STOP) {
                        return;
                    }
                    activityState.started = false;
                    return;
                }
        }
    }
}
