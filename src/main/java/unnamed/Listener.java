package unnamed;

import android.graphics.Typeface;

public interface Listener {
    void applyTypeface(Typeface typeface);
}
