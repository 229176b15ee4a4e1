/*
 * Parser for "junit" message events: it creates LabeledEntry events and lets the base parser fill
 * the common fields. It then reads the "test" attribute and stores it as the test name, after
 * passing it through with its key.
 */
package server;

import java.util.Map;

/**
 * Parses JUnit events that carry a "test" attribute.
 */
public class JUnitHandler extends MessageEventParser {
	public static final String FRAMEWORK_NAME = "junit"; //$NON-NLS-1$

	@Override
	public String getEventName() {
		return FRAMEWORK_NAME;
	}

	@Override
	public LabeledEntry createEvent(final Object source) {
		return new LabeledEntry(source);
	}

	public void populateEventFields(final LabeledEntry event, final Map data, final EventCounter errorCounter) {
		super.populateEventFields(event, data, errorCounter);
		final String name;
		if ((name = getAttribute(data, "test", true, errorCounter)) != null) { //$NON-NLS-1$
			event.setTestName(passThrough(name, "test")); //$NON-NLS-1$
		}
	}

	@Override
	public void populateEventFields(final SessionEvent event, final Map data, final EventCounter errorCounter) {
		// This casts, so any event that is not a LabeledEntry throws ClassCastException.
		populateEventFields((LabeledEntry) event, data, errorCounter);
	}
}
