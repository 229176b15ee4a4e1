package server;

/**
 * Single-method callback that is given the target to handle.
 */
public interface EventHandler2 {

	public void handleEvent(Target target);

}
