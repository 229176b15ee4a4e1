/*
 * Message type with no behaviour of its own; it only passes the source to its parent.
 */
package server;

public class ServerEventObject extends AbstractTypedMessage {

	public ServerEventObject(Object source) {
		super(source);
	}

}
