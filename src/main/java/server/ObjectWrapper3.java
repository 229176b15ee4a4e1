package server;

/**
 * Adds nothing; it only hands the value to ProfileItem.
 */
public class ObjectWrapper3 extends ProfileItem {

	public ObjectWrapper3(final Object value) {
		super(value);
	}

}
