package server;

/**
 * Single-method interface; each implementer defines what refresh does.
 * Has a single abstract method, so it can be implemented with a lambda.
 */
public interface Refreshable
{
	void refresh();
}
