package server;

/**
 * Listener for model events: accept is called with each event it is registered for and tells
 * whether it handled it.
 */
public interface Filter
{
    boolean accept(AbstractEvent event);
}
