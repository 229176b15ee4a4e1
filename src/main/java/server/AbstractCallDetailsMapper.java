/*
 * Fills a ChannelStatusEvent from an attribute map after the parent class has done its own
 * population, and sends the SessionEvent overload to the same code by casting.
 */
package server;

import java.util.Map;

public abstract class AbstractCallDetailsMapper extends MessageEventParser {
    /**
     * The parent populates first. Then five attributes are read with getAttribute's flag set to
     * true. Each value that is found goes through passThrough with its attribute key and then into
     * a setter. A missing value (null) leaves that field as the parent set it.
     */
    public void populateEventFields(ChannelStatusEvent instance, Map map, EventCounter eventCounter) {
        super.populateEventFields(instance, map, eventCounter);
        String callerId = getAttribute(map, "callerid", true, eventCounter);
        if (callerId != null) {
            instance.setChannel(passThrough(callerId, "callerid"));
        }
        String callerIdName = getAttribute(map, "calleridname", true, eventCounter);
        if (callerIdName != null) {
            instance.setUniqueId(passThrough(callerIdName, "calleridname"));
        }
        String channel = getAttribute(map, "channel", true, eventCounter);
        if (channel != null) {
            instance.setContext(passThrough(channel, "channel"));
        }
        String exten = getAttribute(map, "exten", true, eventCounter);
        if (exten != null) {
            instance.setCallerIdName(passThrough(exten, "exten"));
        }
        String uniqueId = getAttribute(map, "uniqueid", true, eventCounter);
        if (uniqueId != null) {
            instance.setExtension(passThrough(uniqueId, "uniqueid"));
        }
    }

    @Override
    public void populateEventFields(SessionEvent instance, Map map, EventCounter eventCounter) {
        // Casting instance to ChannelStatusEvent makes this call pick the overload above instead
        // of recursing. An object that is not a ChannelStatusEvent throws ClassCastException.
        populateEventFields((ChannelStatusEvent) instance, map, eventCounter);
    }
}
