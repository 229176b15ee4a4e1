package server;

/**
 * Single-method interface; each implementer defines what refresh does.
 */
public interface Refreshable
{
	void refresh();
}
