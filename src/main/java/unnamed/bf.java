package unnamed;

import android.content.Context;
import android.view.View;

/** A helper view that applies itself to a layout widget. */
public abstract class bf extends View {
    public bf(Context context) {
        super(context);
    }

    /** rtl: the layout runs right to left. */
    public abstract void f(of widget, boolean rtl);
}
