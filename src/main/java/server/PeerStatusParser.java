/*
 * Parses "peerstatus" event attributes into a ContactStatus: the common fields first, then cause,
 * peer, peerstatus and time, each applied only when present.
 */
package server;

import java.util.Map;

public class PeerStatusParser extends MessageEventParser {
    public static final String TYPE = "peerstatus";
	
    @Override
	public String getEventName() {
		return TYPE;
	}

	@Override
	public ContactStatus createEvent(final Object key) {
		return new ContactStatus(key);
	}
	
	public void parseAttributes(final ContactStatus event, final Map attributes, final EventCounter debugLevel) {
		super.populateEventFields(event, attributes, debugLevel);
		String attribute = getAttribute(attributes, "cause", true, debugLevel);
		if (attribute != null) {
			// cause is stored through setAddress and peer through setHost.
			event.setAddress(passThrough(attribute, "cause"));
		}
		attribute = getAttribute(attributes, "peer", true, debugLevel);
		if (attribute != null) {
			event.setHost(passThrough(attribute, "peer"));
		}
		attribute = getAttribute(attributes, "peerstatus", true, debugLevel);
		if (attribute != null) {
			event.setStatus(passThrough(attribute, "peerstatus"));
		}
		attribute = getAttribute(attributes, "time", true, debugLevel);
		if (attribute != null) {
			// time becomes the penalty, converted to an integer object.
			event.setPenalty(toIntegerObject(attribute, "time"));
		}
	}

	@Override
	public void populateEventFields(final SessionEvent event, final Map attributes, final EventCounter counter) {
		parseAttributes((ContactStatus) event, attributes, counter);
	}	
}
