package server;

/**
 * Typed user-event message that adds nothing to its superclass; ResourceState ignores it.
 */
public class SimpleMessage extends AbstractTypedMessage {

	public SimpleMessage(Object source) {
		super(source);
	}
}
