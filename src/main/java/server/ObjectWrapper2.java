package server;

/**
 * Adds nothing beyond the wrapping done by the superclass constructor.
 */
public class ObjectWrapper2 extends AbstractTypedMessage {

	public ObjectWrapper2(Object toWrap) {
		super(toWrap);
	}

}
