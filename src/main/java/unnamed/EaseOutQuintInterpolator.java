/*
 * Eases animation progress out along a quintic curve, fast at first and flattening at the end.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int variant;

    public EaseOutQuintInterpolator(int variant) {
        this.variant = variant;
    }

    @Override
    public final float getInterpolation(float input) {
        // Computes (t−1)^5+1, so 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
        float t = input - 1.0f;
        return (t * t * t * t * t) + 1.0f;
    }
}
