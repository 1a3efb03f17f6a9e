/*
 * Declares no methods; TransportWorker keeps an instance in its backends field.
 */
package unnamed;

public interface TransportBackends {
}
