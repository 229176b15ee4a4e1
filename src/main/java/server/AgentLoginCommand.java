/*
 * Parses "agentlogin" messages into NameInfo events: the base parser fills the common fields
 * first, then the agent, channel and uniqueid attributes go through passThrough into the first,
 * second and third slots. The SessionEvent overload funnels into the NameInfo one, so its event
 * must be a NameInfo or the cast throws ClassCastException.
 */
package server;

import java.util.Map;

public class AgentLoginCommand extends MessageEventParser {

    public static final String AGENT_LOGIN = "agentlogin";

    @Override
    public String getEventName() {
        return "agentlogin";
    }

    @Override
    public NameInfo createEvent(Object key) {
        return new NameInfo(key);
    }

    public void populateEventFields(NameInfo info, Map map, EventCounter ctx) {
        super.populateEventFields(info, map, ctx);
        String agent = getAttribute(map, "agent", true, ctx);
        // Each slot is set only when its attribute is present, so a missing attribute leaves that
        // slot as it was.
        if (agent != null) {
            info.setFirst(passThrough(agent, "agent"));
        }
        String channel = getAttribute(map, "channel", true, ctx);
        if (channel != null){
            info.setSecond(passThrough(channel, "channel"));
        }
        String uniqueid = getAttribute(map, "uniqueid", true, ctx);
        if (uniqueid != null) {
            info.setThird(passThrough(uniqueid, "uniqueid"));
        }
    }

    @Override
    public void populateEventFields(SessionEvent sr, Map map, EventCounter ctx) {
        this.populateEventFields((NameInfo) sr, map, ctx);
    }

}
