package server;

/**
 * Something bound to a connection that can say whether it is active.
 */
public interface Lifecycle2 {
	boolean isActive();
}
