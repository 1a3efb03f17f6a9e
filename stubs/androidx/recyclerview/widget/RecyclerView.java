// Stand-in for androidx.recyclerview.widget.RecyclerView, used only as a type by the app.
package androidx.recyclerview.widget;

/**
 * Not a ViewGroup here, unlike the library's RecyclerView.
 */
public class RecyclerView {
}
