package server;

/**
 * Has a single abstract method, so it can be implemented with a lambda.
 */
public interface Refreshable {
	void refresh();
}
