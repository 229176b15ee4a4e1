package server;

import java.util.Map;

public abstract class AbstractCallDetailsMapper extends MessageEventParser {
    /**
     * Base fields are filled first. Each optional attribute is decoded under its own name, and an
     * absent (null) attribute leaves its target field unchanged.
     */
    public void fillFields(ChannelStatusEvent instance, Map map, EventCounter eventCounter) {
        super.fillFields(instance, map, eventCounter);
        String callerId = getAttribute(map, "callerid", true, eventCounter);
        if (callerId != null) {
            instance.setChannel(decode(callerId, "callerid"));
        }
        String callerIdName = getAttribute(map, "calleridname", true, eventCounter);
        if (callerIdName != null) {
            instance.setUniqueId(decode(callerIdName, "calleridname"));
        }
        String channel = getAttribute(map, "channel", true, eventCounter);
        if (channel != null) {
            instance.setContext(decode(channel, "channel"));
        }
        String exten = getAttribute(map, "exten", true, eventCounter);
        if (exten != null) {
            instance.setCallerIdName(decode(exten, "exten"));
        }
        String uniqueId = getAttribute(map, "uniqueid", true, eventCounter);
        if (uniqueId != null) {
            instance.setExtension(decode(uniqueId, "uniqueid"));
        }
    }

    @Override
    public void fillFields(SessionEvent instance, Map map, EventCounter eventCounter) {
        fillFields((ChannelStatusEvent) instance, map, eventCounter);
    }
}
