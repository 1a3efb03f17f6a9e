/*
 * Holds a single mutable started flag, false until a caller sets it.
 */
package unnamed;

public final class ActivityState {
    public boolean started;
}
