package server;

/**
 * Typed message wrapping a holder; it adds nothing to its superclass.
 */
public class HudVariableUserEvent extends AbstractTypedMessage {

	public HudVariableUserEvent(Object holder) {
		super(holder);
	}
}
