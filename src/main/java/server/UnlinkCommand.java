/*
 * Link message whose action is set to Unlink when it is constructed.
 */
package server;

public class UnlinkCommand extends LinkMessage {

	public UnlinkCommand(Object instance) {
		super(instance);
		setAction("Unlink");
	}

}
