/*
 * Fills a QueueEvent from a map of parsed attributes, setting the inherited fields first and then
 * five queue-related attributes. Each attribute is fetched with getAttribute and run through
 * passThrough under its own name before its setter is called. An attribute that comes back null
 * leaves the event's field untouched.
 */
package server;

import java.util.Map;

public abstract class ChannelQueryPacket extends MessageEventParser {
    public void readChannelFields(final QueueEvent event, final Map info, final EventCounter context){
        super.populateEventFields(event, info, context);
        final String attrValue1 = getAttribute(info,
                "channel", true, context);
        if (attrValue1 != null)
            event.setChannel(passThrough(attrValue1, "channel"));
        final String attrValue2 = getAttribute(info,
                "member", true, context);
        // The member attribute is stored as the interface name, while membername goes to
        // setMemberName.
        if (attrValue2 != null)
            event.setInterfaceName(passThrough(attrValue2, "member"));
        final String attrValue3 = getAttribute(info,
                "membername", true, context);
        if (attrValue3 != null)
            event.setMemberName(passThrough(attrValue3, "membername"));
        final String attrValue4 = getAttribute(info,
                "queue", true, context);
        if (attrValue4 != null)
            event.setQueue(passThrough(attrValue4, "queue"));
        final String attrValue5 = getAttribute(info,
                "uniqueid", true, context);
        if (attrValue5 != null)
            event.setUniqueId(passThrough(attrValue5, "uniqueid"));
    }

    @Override
    public void populateEventFields(final SessionEvent event, final Map info, final EventCounter context){
        // Casts to QueueEvent, so an event of any other type throws ClassCastException here.
        readChannelFields((QueueEvent) event, info, context);
    }
}
