/*
 * Parser for connect events. It creates a SharedValue and, after filling the common fields, copies
 * the protocolidentifier attribute into it when that attribute is present. The SessionEvent
 * overload casts and forwards to the typed version.
 */
package server;

import java.util.Map;

public class ConnectProcessor extends MessageEventParser {
    public static final String CONNECT_ACTION = "connect";

    @Override
    public String getEventName() {
        return "connect";
    }

    @Override
    public SharedValue createEvent(Object source) {
        return new SharedValue(source);
    }

    public void populateEventFields(SharedValue request, Map attributes, EventCounter counter) {
        super.populateEventFields(request, attributes, counter);

        // A null lookup result leaves the value unset.
        String protocolIdentifier = getAttribute(attributes, "protocolidentifier", true, counter);

        if (protocolIdentifier != null)
            request.setValue(passThrough(protocolIdentifier, "protocolidentifier"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attributes, EventCounter counter) {
        populateEventFields((SharedValue) event, attributes, counter);
    }
}
