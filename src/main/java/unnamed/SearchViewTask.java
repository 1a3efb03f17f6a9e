package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {
    public final int mode;
    public final SearchView view;

    public SearchViewTask(SearchView searchView, int i) {
        this.mode = i;
        this.view = searchView;
    }

    @Override
    public final void run() {
        // Mode 0 calls view.updateFocusedState(). Any other mode clears the callback's source, but only when that
        // callback is an EventCallback.
        switch (this.mode) {
            case 0:
                this.view.updateFocusedState();
                return;
            default:
                SearchView searchView = this.view;
                Callback callback = searchView.mSuggestionsAdapter;
                if (callback instanceof EventCallback) {
                    callback.setSource(null);
                    return;
                }
                return;
        }
    }
}
