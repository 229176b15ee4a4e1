/*
 * Anything that can be told to refresh itself through a single update call.
 */
package server;

public interface Updatable
{
	void update();
}
