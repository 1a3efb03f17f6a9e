package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both callbacks default to no-ops, so subclasses override only what they need.
 */
public abstract class RecyclerItemDecoration {
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
    }
}
