/*
 * Component contract with two steps, initialize and start.
 */
package server;

public interface Lifecycle
{
	public void initialize();

	public void start();
}
