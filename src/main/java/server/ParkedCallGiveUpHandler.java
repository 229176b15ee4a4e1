package server;

import java.util.Map;

/**
 * Handler for the parked call giveup event.
 */
public class ParkedCallGiveUpHandler extends AbstractCallDetailsMapper {
	
	public static final String EVENT_NAME="parkedcallgiveup";

	@Override
	public String getEventName() {
		return EVENT_NAME;
	}
	
	
	@Override
	public ParkedCallGiveUpEvent createEvent(Object context){
		return new ParkedCallGiveUpEvent(context);
	}
	
	
	/**
	 * mapEvent and populateEventFields both route here and cast to ParkedCallGiveUpEvent, as createEntry
	 * produces. This calls the superclass version directly, because this class's override would
	 * loop back here.
	 */
	public void handleParked(ParkedCallGiveUpEvent str, Map values, EventCounter session) {
		super.populateEventFields(str, values, session);
	}

	@Override
	public void populateEventFields(ChannelStatusEvent str, Map values, EventCounter session) {
		handleParked((ParkedCallGiveUpEvent)str, values, session);
	}
	
	
	
	
	@Override
	public void populateEventFields(SessionEvent ae, Map values,
			EventCounter session) {
		handleParked((ParkedCallGiveUpEvent)ae, values, session);
	}
}
