package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {
    public final int mode;
    public final SearchView view;

    public SearchViewTask(SearchView searchView, int mode) {
        this.mode = mode;
        this.view = searchView;
    }

    @Override
    public final void run() {
        // Mode 0 calls view.updateFocusedState(). Any other mode clears the callback's source, but
        // only when that callback is an EventCallback.
        switch (this.mode) {
            case 0:
                this.view.updateFocusedState();
                return;
            default:
                Callback callback = this.view.mSuggestionsAdapter;
                if (callback instanceof EventCallback) {
                    callback.setSource(null);
                    return;
                }
                return;
        }
    }
}
