/*
 * Receives the outcome of one write as a status and message pair.
 */
package unnamed;

public interface WriteCompletionListener {
    // status is null on success
    void onValueSet(String status, String message);
}
