// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior:
// the sheet settings BottomSheetSavedState saves.
package com.google.android.material.bottomsheet;

/**
 * Not a CoordinatorLayout.Behavior here, unlike the library's class.
 */
public class BottomSheetBehavior {
    public int state;
    public int peekHeight;
    public boolean fitToContents;
    public boolean hideable;
    public boolean skipCollapsed;
}
