// Stand-in for androidx.appcompat.widget.SearchView: only what SearchViewTask uses.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.Callback;

public class SearchView extends LinearLayout {
    /**
     * A Callback here, whereas the library's SearchView keeps a CursorAdapter in this field.
     */
    public Callback mSuggestionsAdapter;

    public SearchView(Context context) {
        super(context);
    }

    /** Brings the drawable state up to date after a focus change. */
    public void updateFocusedState() {
        refreshDrawableState();
    }
}
