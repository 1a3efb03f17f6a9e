// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior (shrunk field names):
// the sheet settings BottomSheetSavedState saves.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** state */
    public int L;
    /** peek height */
    public int e;
    /** fit to contents */
    public boolean b;
    /** hideable */
    public boolean I;
    /** skip collapsed */
    public boolean J;
}
