package server;

/**
 * Typed user-event message that adds nothing to its superclass; ResourceState ignores it.
 */
public class NoticeMessage extends AbstractTypedMessage {

	public NoticeMessage(Object source) {
		super(source);
	}
}
