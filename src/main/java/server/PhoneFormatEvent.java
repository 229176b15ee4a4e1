package server;

/**
 * What the phone formatting rules loader posts: the parsed rules (DelegateWrapper) or the error
 * that stopped the parse (WrappedException).
 */
public class PhoneFormatEvent extends SimpleEvent {

	public PhoneFormatEvent(Object source) {
		super(source);
	}
}
