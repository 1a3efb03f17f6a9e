/*
 * getTime reads System.currentTimeMillis on each call, so it jumps when the device clock is reset.
 */
package unnamed;

/** Kind 20: wall clock. */
public final class Ticker {
    public final int kind;

    public Ticker(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }
}
