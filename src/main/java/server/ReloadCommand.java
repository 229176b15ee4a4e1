/*
 * Builds FeatureStatusInfo events for reload messages: createEvent makes the empty event, and
 * populateEventFields fills it from an attribute map after the inherited fields. The message,
 * module and status attributes are each copied only when present, with module stored as the
 * detail.
 */
package server;

import java.util.Map;

public class ReloadCommand extends MessageEventParser {
    /**
     * The same string that getEventName returns.
     */
    public static final String NAME = "reload";

    @Override
    public String getEventName(){
        return "reload";
    }

    @Override
    public FeatureStatusInfo createEvent(Object source){
        return new FeatureStatusInfo(source);
    }

    public void populateEventFields(FeatureStatusInfo packet, Map map, EventCounter counter){
        super.populateEventFields(packet, map, counter);
        String message = getAttribute(map, "message", true, counter);
        if (message != null) packet.setMessage(passThrough(message, "message"));
        String attrValue1 = getAttribute(map, "module", true, counter);
        if (attrValue1 != null) packet.setDetail(passThrough(attrValue1, "module"));
        String attrValue2 = getAttribute(map, "status", true, counter);
        if (attrValue2 != null) packet.setStatus(passThrough(attrValue2, "status"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter){
        // The untyped override casts to FeatureStatusInfo, so events made by createEvent fit and
        // any other type throws ClassCastException.
        populateEventFields((FeatureStatusInfo) event, map, counter);
    }
}
