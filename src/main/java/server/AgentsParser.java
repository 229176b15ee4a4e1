package server;

import java.util.Map;

public class AgentsParser extends ActionResponseParser {
  public static final String NAME = "agents";

  @Override
  public String getEventName() {
    return NAME;
  }

  @Override
  public AgentStatus createEvent(Object anInitObj) {
    return new AgentStatus(anInitObj);
  }

  public void fill(AgentStatus aAgentStatus, Map aMap, EventCounter aHelper) {
    super.applyFields(aAgentStatus, aMap, aHelper);

    String s = getAttribute(aMap, "agent", true, aHelper);

    if (s != null) {
      aAgentStatus.setQueue(passThrough(s, "agent"));
    }

    s = getAttribute(aMap, "loggedinchan", true, aHelper);

    if (s != null) {
      aAgentStatus.setReason(passThrough(s, "loggedinchan"));
    }

    s = getAttribute(aMap, "loggedintime", true, aHelper);

    if (s != null) {
      aAgentStatus.setSinceTime(toLongObject(s, "loggedintime"));
    }

    s = getAttribute(aMap, "name", true, aHelper);

    if (s != null) {
      aAgentStatus.setName(passThrough(s, "name"));
    }

    s = getAttribute(aMap, "status", true, aHelper);

    if (s != null) {
      aAgentStatus.setState(passThrough(s, "status"));
    }

    s = getAttribute(aMap, "talkingto", true, aHelper);

    if (s != null) {
      aAgentStatus.setGroup(passThrough(s, "talkingto"));
    }
  }

  @Override
  public void applyFields(AttributeHolder aHolder, Map aMap, EventCounter anActionContext) {
    fill((AgentStatus) aHolder, aMap, anActionContext);
  }

  @Override
  public void populateEventFields(SessionEvent anEvent, Map aMap, EventCounter aContext) {
    fill((AgentStatus) anEvent, aMap, aContext);
  }
}
