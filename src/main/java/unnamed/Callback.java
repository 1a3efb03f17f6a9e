/*
 * Interface that receives a source object through setSource.
 */
package unnamed;

public interface Callback {
    void setSource(Object source);
}
