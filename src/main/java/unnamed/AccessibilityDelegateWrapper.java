/*
 * Platform AccessibilityDelegate that overrides each delegate callback and forwards it, with the
 * same arguments and return value, to the delegate held by its AccessibilityDelegateCompat. It
 * reads wrapped.original on every call. Both links are final, so the forwarding target is fixed
 * once the compat object is built. No method does work of its own, so any behaviour change belongs
 * in the compat object's original, not here.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/** The platform delegate installed for a compat delegate; every call goes to wrapped.original. */
public final class AccessibilityDelegateWrapper extends View.AccessibilityDelegate {
    /**
     * Back-reference to the owning compat delegate; it is set once in the constructor.
     */
    public final AccessibilityDelegateCompat wrapped;

    public AccessibilityDelegateWrapper(AccessibilityDelegateCompat wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        this.wrapped.original.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.wrapped.original.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // The boolean is passed through unchanged, so the original alone decides whether event
        // population is complete.
        return this.wrapped.original.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.wrapped.original.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.wrapped.original.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        this.wrapped.original.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public void addExtraDataToAccessibilityNodeInfo(View host, AccessibilityNodeInfo info, String key, Bundle args) {
        this.wrapped.original.addExtraDataToAccessibilityNodeInfo(host, info, key, args);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.wrapped.original.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // Whatever provider the original gives, null included, is returned as is.
        return this.wrapped.original.getAccessibilityNodeProvider(host);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Reports whether the original handled the action.
        return this.wrapped.original.performAccessibilityAction(host, action, args);
    }
}
