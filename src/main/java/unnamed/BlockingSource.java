/*
 * One-method interface for a load call that may block and may throw any Exception.
 */
package unnamed;

public interface BlockingSource {
    Object load() throws Exception;
}
