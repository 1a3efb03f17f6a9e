/*
 * Decides whether and how a value is stored as a view tag. When the platform's SDK_INT is at or
 * above sdkVersion, the subclass's setTagValueView does the write. Otherwise the value goes into
 * the view's tag under tagKey. On that path the current tag is kept only if it is an instance of
 * the Class held in payload, and isChanged compares it with the new value. Subclasses supply
 * getTagValue, setTagValueView and isChanged. readShort treats payload as a ByteBuffer instead.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;

public abstract class AccessibilityTagHelper {
    public int sdkVersion;
    public int tagKey;
    public int importance;
    public Object payload;

    public AccessibilityTagHelper() {
        // The first instance creates the shared TagPool, and later instances reuse it.
        if (TagPool.instance == null) {
            TagPool.instance = new TagPool(19);
        }
    }

    public int readShort(int offset) {
        // Offsets at or above importance return 0 without reading. For example, with sdkVersion 8
        // and importance 4, offset 2 reads the short at index 10, and offset 4 gives 0.
        if (offset < this.importance) {
            return ((ByteBuffer) this.payload).getShort(this.sdkVersion + offset);
        }
        return 0;
    }

    public void setTaggedValue(View view, Object value) {
        Object tagValue;
        if (Build.VERSION.SDK_INT >= this.sdkVersion) {
            setTagValueView(view, value);
            return;
        }
        if (Build.VERSION.SDK_INT >= this.sdkVersion) {
            tagValue = getTagValue(view);
        } else {
            tagValue = view.getTag(this.tagKey);
            if (!((Class) this.payload).isInstance(tagValue)) {
                tagValue = null;
            }
        }
        // Only a changed value installs a compat delegate, stores the tag and calls
        // ViewCompat.notifyViewAccessibilityStateChangedIfNeeded with importance.
        if (isChanged(tagValue, value)) {
            View.AccessibilityDelegate delegate = ViewCompat.getAccessibilityDelegateInternal(view);
            // A delegate that is already an AccessibilityDelegateWrapper is unwrapped to its
            // compat object, so it is not wrapped a second time. Any other platform delegate is
            // adapted.
            AccessibilityDelegateCompat delegateCompat = delegate == null ? null : delegate instanceof AccessibilityDelegateWrapper ? ((AccessibilityDelegateWrapper) delegate).wrapped : new AccessibilityDelegateCompat(delegate);
            if (delegateCompat == null) {
                delegateCompat = new AccessibilityDelegateCompat();
            }
            ViewCompat.setAccessibilityDelegate(view, delegateCompat);
            view.setTag(this.tagKey, value);
            ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(view, this.importance);
        }
    }

    public abstract Object getTagValue(View view);

    public abstract void setTagValueView(View view, Object value);

    public abstract boolean isChanged(Object oldValue, Object newValue);

    public AccessibilityTagHelper(int unused) {
    }
}
