package server;

import java.util.Map;

/**
 * Parses the attributes of an originateresponse event.
 */
public class OriginateResponseEvent extends ActionResponseParser {

    public static final String EVENT_NAME = "originateresponse";

    /**
     * standard event name
     */
    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public OriginateResponse newEvent(Object source) {
        return new OriginateResponse(source);
    }

    public void populateEvent(OriginateResponse originateResponse, Map attributes, EventCounter eventCounter) {
        // The superclass method is called explicitly because the parseAttributes override below
        // calls back into this method, and an unqualified call would recurse without end.
        super.parseAttributes(originateResponse, attributes, eventCounter);

        // An attribute that is absent leaves its field unchanged. Attribute names do not match the
        // setters they feed, so keep each pairing as written.
        String uniqueId = readValue(attributes, "callerid", true, eventCounter);

        if (uniqueId != null) {
            // The value is set only if the unique id is still null.
            originateResponse.setUniqueIdIfNull(parseString(uniqueId, "callerid"));
        }

        String callerId = readValue(attributes, "calleridname", true, eventCounter);

        if (callerId != null) {
            originateResponse.setChannel(parseString(callerId, "calleridname"));
        }

        callerId = readValue(attributes, "calleridnum", true, eventCounter);

        if (callerId != null) {
            // This runs after the callerid step and overwrites the unique id unconditionally, so
            // calleridnum wins when both are present.
            originateResponse.setUniqueId(parseString(callerId, "calleridnum"));
        }

        String channel = readValue(attributes, "channel", true, eventCounter);

        if (channel != null) {
            originateResponse.setApplication(parseString(channel, "channel"));
        }

        String context = readValue(attributes, "context", true, eventCounter);

        if (context != null) {
            originateResponse.setCallerName(parseString(context, "context"));
        }

        String exten = readValue(attributes, "exten", true, eventCounter);

        if (exten != null) {
            originateResponse.setAccount(parseString(exten, "exten"));
        }

        String t = readValue(attributes, "reason", true, eventCounter);

        if (t != null) {
            // "reason" is parsed as a number and stored as the timeout.
            originateResponse.setTimeout(parseNumber(t, "reason"));
        }

        uniqueId = readValue(attributes, "response", true, eventCounter);

        if (uniqueId != null) {
            originateResponse.setResponse(parseString(uniqueId, "response"));
        }

        uniqueId = readValue(attributes, "uniqueid", true, eventCounter);

        if (uniqueId != null) {
            originateResponse.setMessage(parseString(uniqueId, "uniqueid"));
        }
    }

    @Override
    public void parseAttributes(AttributeHolder source, Map attributes, EventCounter eventCounter) {
        // source must be an OriginateResponse, or the cast throws ClassCastException.
        populateEvent((OriginateResponse) source, attributes, eventCounter);
    }

    @Override
    public void parseEvent(SessionEvent source, Map attributes, EventCounter eventCounter) {
        populateEvent((OriginateResponse) source, attributes, eventCounter);
    }
}
