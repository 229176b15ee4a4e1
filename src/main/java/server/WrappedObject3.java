package server;

/**
 * Typed message wrapping a holder; it adds nothing to its superclass.
 */
public class WrappedObject3 extends AbstractTypedMessage {

	public WrappedObject3(Object holder) {
		super(holder);
	}
}
