/*
 * Wraps a constraint-layout Barrier widget for use as a view helper and forwards margin and
 * gone-widget settings to it. The barrier type is only stored by setType. It is turned into a
 * concrete left or right side in resolveRtl, which runs once the layout direction is known.
 */
package unnamed;

import android.content.Context;

import androidx.constraintlayout.core.widgets.Barrier;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class BarrierView extends ConstraintHelper {
    public int type;
    public Barrier barrier;
    public int resolvedType;

    public int getMargin() {
        return this.barrier.getMargin();
    }

    public int getType() {
        return this.type;
    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        this.barrier.setAllowsGoneWidget(allowsGoneWidget);
    }

    public void setDpMargin(int margin) {
        // Converts dp to pixels and rounds to nearest by adding 0.5 before truncating, e.g. 8 dp
        // at density 2.625 gives 21.0 + 0.5, stored as 21.
        this.barrier.setMargin((int) ((margin * getResources().getDisplayMetrics().density) + 0.5f));
    }

    public void setMargin(int margin) {
        this.barrier.setMargin(margin);
    }

    /**
     * Stores the type only; the barrier widget sees it at the next resolveRtl call.
     */
    public void setType(int type) {
        this.type = type;
    }

    // Swaps the start/end types (5 and 6) depending on layout direction.
    @Override
    public final void resolveRtl(ConstraintWidget widget, boolean isRtl) {
        // Any type other than 5 or 6 passes through unchanged.
        this.resolvedType = this.type;
        if (isRtl) {
            if (this.type == 5) {
                this.resolvedType = Barrier.RIGHT;
            } else if (this.type == 6) {
                this.resolvedType = Barrier.LEFT;
            }
        } else if (this.type == 5) {
            this.resolvedType = Barrier.LEFT;
        } else if (this.type == 6) {
            this.resolvedType = Barrier.RIGHT;
        }
        // Other widget kinds are ignored, and resolvedType is still updated.
        if (widget instanceof Barrier) {
            ((Barrier) widget).setBarrierType(this.resolvedType);
        }
    }

    public BarrierView(Context context) {
        super(context);
        this.barrier = new Barrier();
    }
}
