package unnamed;

import android.view.View;

/** Compat accessibility delegate; bridge is what the view gets, and it forwards to original. */
public class r {
    public final View.AccessibilityDelegate original;
    public final AccessibilityDelegateWrapper bridge = new AccessibilityDelegateWrapper(this);

    public r() {
        this(new View.AccessibilityDelegate());
    }

    public r(View.AccessibilityDelegate original) {
        this.original = original;
    }
}
