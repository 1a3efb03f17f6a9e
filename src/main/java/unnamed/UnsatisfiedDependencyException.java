/*
 * Unchecked, so throwers need no throws clause; it carries a message only.
 */
package unnamed;

public final class UnsatisfiedDependencyException extends RuntimeException {
    public UnsatisfiedDependencyException(String message) {
        super(message);
    }
}
