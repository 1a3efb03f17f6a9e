/*
 * Bridges accessibility calls across API levels. Reading the delegate uses the public getter from
 * Android Q and reflection on View's private field below it. Setting a delegate installs the
 * compat object's platform bridge. State changes reach the parent only while accessibility is
 * enabled.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Field;

/** View helpers (androidx.core's ViewCompat) that AccessibilityTagHelper calls. */
public final class ViewCompat {
    /** The view's accessibility delegate; before API 29 it is read from the view's field. */
    public static View.AccessibilityDelegate getAccessibilityDelegateInternal(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return view.getAccessibilityDelegate();
        }
        try {
            Field field = View.class.getDeclaredField("mAccessibilityDelegate");
            field.setAccessible(true);
            return (View.AccessibilityDelegate) field.get(view);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        view.setAccessibilityDelegate(delegate.bridge);
    }

    /** Tells accessibility services that the view changed, when any is on. */
    public static void notifyViewAccessibilityStateChangedIfNeeded(View view, int changeType) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        ViewParent parent = view.getParent();
        // A detached view has no parent to tell, so its change is dropped.
        if (manager.isEnabled() && parent != null) {
            parent.notifySubtreeAccessibilityStateChanged(view, view, changeType);
        }
    }
}
