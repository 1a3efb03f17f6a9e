/*
 * Abstract View whose subclasses adjust a ConstraintWidget, given the layout direction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/** ConstraintLayout's ConstraintHelper: a helper view that applies itself to a layout widget. */
public abstract class ConstraintHelper extends View {
    /**
     * There is only a Context constructor, so subclasses cannot be inflated from XML with
     * attributes.
     */
    public ConstraintHelper(Context context) {
        super(context);
    }

    /** isRtl: the layout runs right to left. */
    public abstract void resolveRtl(ConstraintWidget widget, boolean isRtl);
}
