package server;

/**
 * An entry of a call list that is not a party of the call itself, such as the queue a call waits
 * in: its address and the name shown for it.
 */
public interface ContactEntry {
    Target getTarget();

    String getName();
}
