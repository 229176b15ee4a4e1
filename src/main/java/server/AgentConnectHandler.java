/*
 * Parses agentconnect event attributes into an AgentConnectEvent. The shared channel fields are
 * read first, then the optional bridgedchannel and holdtime attributes. Both overridden entry
 * points cast the state and route to parseAttributes.
 */
package server;

import java.util.Map;

public class AgentConnectHandler extends ChannelQueryPacket {
    public static final String NAME = "agentconnect";

    @Override
    public String getEventName() {
        return NAME;
    }

    @Override
    public AgentConnectEvent createEvent(Object source) {
        return new AgentConnectEvent(source);
    }

    public void parseAttributes(AgentConnectEvent state, Map attr, EventCounter counter) {
       // Calls the superclass version explicitly. An unqualified readChannelFields call would
       // dispatch to this class's override, which calls parseAttributes again and recurses.
       super.readChannelFields(state, attr, counter);
       
       String bridgedchannel = null;
       // An attribute changes the event only when getAttribute returns non-null, so an absent
       // attribute leaves the event's current value in place.
       if ((bridgedchannel = getAttribute(attr, "bridgedchannel", true, counter)) != null) {
           state.setBridgedChannel(passThrough(bridgedchannel, "bridgedchannel"));
       }

       String holdtime = null;
       if ((holdtime = getAttribute(attr, "holdtime", true, counter)) != null) {
           state.setHoldTime(toLongObject(holdtime, "holdtime"));
       }
    }   

    @Override
    public void readChannelFields(QueueEvent state, Map attr, EventCounter counter) {
        // The cast is unchecked, so a state that is not an AgentConnectEvent throws
        // ClassCastException here and in populateEventFields.
        parseAttributes((AgentConnectEvent) state, attr, counter);
    }

    @Override
    public void populateEventFields(SessionEvent state, Map attr, EventCounter counter) {
        parseAttributes((AgentConnectEvent) state, attr, counter);
    }
}
