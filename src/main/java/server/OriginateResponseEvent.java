/*
 * Fills an OriginateResponse from a map of event attributes. createEvent makes the empty object.
 * Both applyFields and populateEventFields cast their argument and pass it to populateEvent, which
 * first lets the superclass apply its fields and then copies each named attribute through a
 * setter.
 */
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
    public OriginateResponse createEvent(Object source) {
        return new OriginateResponse(source);
    }

    public void populateEvent(OriginateResponse originateResponse, Map attributes, EventCounter eventCounter) {
        // The superclass method is called explicitly because the applyFields override below
        // calls back into this method, and an unqualified call would recurse without end.
        super.applyFields(originateResponse, attributes, eventCounter);

        // Each attribute is read with the same flag and counter, and its setter runs only when the
        // lookup returns non-null, so a missing attribute leaves that part of the event as it was.
        String uniqueId = getAttribute(attributes, "callerid", true, eventCounter);

        if (uniqueId != null) {
            originateResponse.setUniqueIdIfNull(passThrough(uniqueId, "callerid"));
        }

        String callerId = getAttribute(attributes, "calleridname", true, eventCounter);

        if (callerId != null) {
            originateResponse.setChannel(passThrough(callerId, "calleridname"));
        }

        callerId = getAttribute(attributes, "calleridnum", true, eventCounter);

        if (callerId != null) {
            originateResponse.setUniqueId(passThrough(callerId, "calleridnum"));
        }

        String channel = getAttribute(attributes, "channel", true, eventCounter);

        if (channel != null) {
            originateResponse.setApplication(passThrough(channel, "channel"));
        }

        String context = getAttribute(attributes, "context", true, eventCounter);

        if (context != null) {
            originateResponse.setCallerName(passThrough(context, "context"));
        }

        String exten = getAttribute(attributes, "exten", true, eventCounter);

        if (exten != null) {
            originateResponse.setAccount(passThrough(exten, "exten"));
        }

        String t = getAttribute(attributes, "reason", true, eventCounter);

        if (t != null) {
            // Unlike the other attributes, reason is converted to an Integer by toIntegerObject
            // rather than passed through as a string.
            originateResponse.setTimeout(toIntegerObject(t, "reason"));
        }

        // The uniqueId variable is reused here and below for the response and uniqueid attributes.
        uniqueId = getAttribute(attributes, "response", true, eventCounter);

        if (uniqueId != null) {
            originateResponse.setResponse(passThrough(uniqueId, "response"));
        }

        uniqueId = getAttribute(attributes, "uniqueid", true, eventCounter);

        if (uniqueId != null) {
            originateResponse.setMessage(passThrough(uniqueId, "uniqueid"));
        }
    }

    @Override
    public void applyFields(AttributeHolder source, Map attributes, EventCounter eventCounter) {
        // The cast throws ClassCastException if the holder is not an OriginateResponse, so this
        // parser must only receive events made by createEvent.
        populateEvent((OriginateResponse) source, attributes, eventCounter);
    }

    @Override
    public void populateEventFields(SessionEvent source, Map attributes, EventCounter eventCounter) {
        // Same cast and delegation as applyFields, for callers that pass a SessionEvent.
        populateEvent((OriginateResponse) source, attributes, eventCounter);
    }
}
