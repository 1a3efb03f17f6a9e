// Stand-in for androidx.activity's class `a` (shrunk name), used only as a type by the app.
package androidx.activity;

public class a {
}
