package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Reports the activity fully drawn after its first frame. onDraw may not remove the listener, so
 * it posts itself and run removes it.
 */
public final class DrawListener implements Runnable, ViewTreeObserver.OnDrawListener {
    public final Activity activity;
    public boolean drawn;

    public DrawListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDraw() {
        if (!this.drawn) {
            this.drawn = true;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
        this.activity.reportFullyDrawn();
    }
}
