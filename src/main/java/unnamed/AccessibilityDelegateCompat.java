/*
 * Pairs a platform delegate with the bridge that forwards to it. The no-argument constructor
 * supplies a plain View.AccessibilityDelegate, so a default compat delegate behaves like the stock
 * platform.
 */
package unnamed;

import android.view.View;

/**
 * Compat accessibility delegate (androidx.core's AccessibilityDelegateCompat); bridge is what the
 * view gets, and it forwards to original.
 */
public class AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate original;
    public final AccessibilityDelegateWrapper bridge = new AccessibilityDelegateWrapper(this);

    public AccessibilityDelegateCompat() {
        this(new View.AccessibilityDelegate());
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate original) {
        this.original = original;
    }
}
