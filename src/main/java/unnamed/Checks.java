/*
 * Null check that returns its argument, so it can wrap an expression inline.
 */
package unnamed;

public final class Checks {
    public static Object checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
