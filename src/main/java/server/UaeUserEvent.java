package server;

/**
 * Adds nothing beyond the wrapping done by the superclass constructor.
 */
public class UaeUserEvent extends AbstractTypedMessage {

	public UaeUserEvent(Object toWrap) {
		super(toWrap);
	}

}
