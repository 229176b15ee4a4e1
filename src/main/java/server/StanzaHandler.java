package server;

/**
 * Only joins Channel3 and Condition; it declares no members of its own.
 */
public interface StanzaHandler extends Channel3, Condition {

}
