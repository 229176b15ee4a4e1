package server;

import java.util.Map;

public class StatusEventParser extends ActionResponseParser {

	public static final String NAME = "status";

	@Override
	public String getEventName() {
		return NAME;
	}

	@Override
	public ChannelInfo createEvent(Object o) {
		return new ChannelInfo(o);
	}

	/**
	 * The superclass fills the common fields first. Each attribute below is copied only when
	 * present, so a missing key leaves the event's current value untouched.
	 */
	public void fillFields(ChannelInfo event, Map map, EventCounter counter) {
		super.applyFields(event, map, counter);

		String val;

		// Keys map to setters as written here, not by matching names: for example "accountcode"
		// sets the channel, "context" the parking lot and "uniqueid" the dialplan entry.
		if ((val = getAttribute(map, "account", true, counter)) != null) { //$NON-NLS-1$
			event.setChannelName(passThrough(val, "account")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "accountcode", true, counter)) != null) { //$NON-NLS-1$
			event.setChannel(passThrough(val, "accountcode")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "bridgedchannel", true, counter)) != null) { //$NON-NLS-1$
			event.setLinkName(passThrough(val, "bridgedchannel")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "bridgeduniqueid", true, counter)) != null) { //$NON-NLS-1$
			event.setUniqueId(passThrough(val, "bridgeduniqueid")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "callerid", true, counter)) != null) { //$NON-NLS-1$
			event.setPhoneNumber(passThrough(val, "callerid")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "calleridname", true, counter)) != null) { //$NON-NLS-1$
			event.setCallerName(passThrough(val, "calleridname")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "calleridnum", true, counter)) != null) { //$NON-NLS-1$
			event.setDialedNumber(passThrough(val, "calleridnum")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "channel", true, counter)) != null) { //$NON-NLS-1$
			event.setDialContext(passThrough(val, "channel")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "context", true, counter)) != null) { //$NON-NLS-1$
			event.setParkingLot(passThrough(val, "context")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "extension", true, counter)) != null) { //$NON-NLS-1$
			event.setExtension(passThrough(val, "extension")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "link", true, counter)) != null) { //$NON-NLS-1$
			event.setLink(passThrough(val, "link")); //$NON-NLS-1$
		}

		// Only priority and seconds are converted to Integer; every other attribute passes through
		// as a string.
		if ((val = getAttribute(map, "priority", true, counter)) != null) { //$NON-NLS-1$
			event.setPriority(toIntegerObject(val, "priority")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "seconds", true, counter)) != null) { //$NON-NLS-1$
			event.setTimeout(toIntegerObject(val, "seconds")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "state", true, counter)) != null) { //$NON-NLS-1$
			event.setState(passThrough(val, "state")); //$NON-NLS-1$
		}

		if ((val = getAttribute(map, "uniqueid", true, counter)) != null) { //$NON-NLS-1$
			event.setDialplanEntry(passThrough(val, "uniqueid")); //$NON-NLS-1$
		}

	}

	@Override
	public void applyFields(AttributeHolder event, Map map, EventCounter counter) {
		this.fillFields((ChannelInfo) event, map, counter);
	}

	/**
	 * Casts to ChannelInfo, so any other event type throws ClassCastException.
	 */
	@Override
	public void populateEventFields(SessionEvent se, Map attrs, EventCounter context) {
		this.fillFields((ChannelInfo) se, attrs, context);
	}
}
