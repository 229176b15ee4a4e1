package server;

/**
 * Single-method callback that is given the target to handle.
 */
public interface TargetHandler {

	public void handleEvent(Target target);

}
