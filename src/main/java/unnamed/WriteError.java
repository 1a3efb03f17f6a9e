/*
 * Uses the status as the exception message when the server sent none; fromStatus just forwards to
 * the constructor.
 */
package unnamed;

/** A failed write: the server's status and message. */
public final class WriteError extends Exception {
    public final String status;

    public WriteError(String status, String message) {
        super(message != null ? message : status);
        this.status = status;
    }

    public static WriteError fromStatus(String status, String message) {
        return new WriteError(status, message);
    }
}
