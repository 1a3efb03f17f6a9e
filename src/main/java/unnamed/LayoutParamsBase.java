package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutParamsBase extends ViewGroup.MarginLayoutParams {
    public LayoutParamsBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LayoutParamsBase(int width, int height) {
        super(width, height);
    }

    public LayoutParamsBase(ViewGroup.LayoutParams source) {
        super(source);
    }

    public LayoutParamsBase(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
