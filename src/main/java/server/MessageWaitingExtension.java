/*
 * Parser for messagewaiting events. It creates a MessageWaitingEvent and lets the parent fill the
 * common fields. It then copies the mailbox, new, old and waiting attributes, converting the last
 * three to Integer values. The SessionEvent override casts and forwards to the typed method.
 */
package server;

import java.util.Map;

public class MessageWaitingExtension extends MessageEventParser {

	public static final String NAME = "messagewaiting"; 
	
	@Override
	public String getEventName() {
		return NAME;
	}

	@Override
	public MessageWaitingEvent createEvent(Object provider) {
		return new MessageWaitingEvent(provider);
	}

	public void populateEventFields(MessageWaitingEvent e, Map attributes, EventCounter counter) {
		super.populateEventFields(e, attributes, counter);

		String key = "mailbox"; 
		// Each attribute is fetched with the same flag and the shared counter. A null result
		// leaves that setter uncalled, so an absent attribute keeps whatever value the new event
		// already has.
		String value = getAttribute(attributes, key, true, counter);
		if (value != null)
			e.setMailbox(passThrough(value, key));
		key = "new"; 
		value = getAttribute(attributes, key, true, counter);
		if (value != null)
			e.setNewCount(toIntegerObject(value, key));
		key = "old"; 
		value = getAttribute(attributes, key, true, counter);
		if (value != null)
			e.setOldCount(toIntegerObject(value, key));
		key = "waiting"; 
		value = getAttribute(attributes, key, true, counter);
		if (value != null)
			e.setWaiting(toIntegerObject(value, key));
	}

	@Override
	public void populateEventFields(SessionEvent se, Map attributes, EventCounter counter) {
		populateEventFields((MessageWaitingEvent) se, attributes, counter);
	}

}
