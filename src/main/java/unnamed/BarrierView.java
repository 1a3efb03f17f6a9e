package unnamed;

import android.content.Context;

public final class BarrierView extends bf {
    public int type;
    public x8 layoutParams;
    public int resolvedType;

    public int getMargin() {
        return this.layoutParams.h0;
    }

    public int getType() {
        return this.type;
    }

    public void setAllowsGoneWidget(boolean z) {
        this.layoutParams.g0 = z;
    }

    public void setDpMargin(int i) {
        // Converts dp to pixels and rounds half up, for example 5 dp at density 1.5 gives 7.5 +
        // 0.5 = 8 px.
        int i2 = (int) ((i * getResources().getDisplayMetrics().density) + 0.5f);
        this.layoutParams.h0 = i2;
    }

    public void setMargin(int i) {
        this.layoutParams.h0 = i;
    }

    public void setType(int i) {
        this.type = i;
    }

    // Swaps the start/end types (5 and 6) depending on layout direction.
    @Override
    public final void f(of layoutParams, boolean z) {
        int i = this.type;
        this.resolvedType = i;
        if (z) {
            if (i == 5) {
                this.resolvedType = 1;
            } else if (i == 6) {
                this.resolvedType = 0;
            }
        } else if (i == 5) {
            this.resolvedType = 0;
        } else if (i == 6) {
            this.resolvedType = 1;
        }
        if (layoutParams instanceof x8) {
            ((x8) layoutParams).f0 = this.resolvedType;
        }
    }

    public BarrierView(Context context) {
        super(context);
        this.layoutParams = new x8();
    }
}
