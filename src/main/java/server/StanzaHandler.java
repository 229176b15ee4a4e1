package server;

/**
 * Only joins PropertyTreeListener and Condition; it declares no members of its own.
 */
public interface StanzaHandler extends PropertyTreeListener, Condition {

}
