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
	public ValueWrapper2 createEvent(Object context){
		return new ValueWrapper2(context);
	}
	
	
	/**
	 * mapEvent and populateEventFields both route here and cast to ValueWrapper2, as createEntry
	 * produces. This calls the superclass version directly, because this class's override would
	 * loop back here.
	 */
	public void handleParked(ValueWrapper2 str, Map values, EventCounter session) {
		super.populateEventFields(str, values, session);
	}

	@Override
	public void populateEventFields(ChannelStatusEvent str, Map values, EventCounter session) {
		handleParked((ValueWrapper2)str, values, session);
	}
	
	
	
	
	@Override
	public void populateEventFields(SessionEvent ae, Map values,
			EventCounter session) {
		handleParked((ValueWrapper2)ae, values, session);
	}
}
