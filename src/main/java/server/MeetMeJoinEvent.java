package server;

/**
 * Adds nothing; it only hands the value to ProfileItem.
 */
public class MeetMeJoinEvent extends ProfileItem {

	public MeetMeJoinEvent(final Object value) {
		super(value);
	}

}
